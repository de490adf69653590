<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% Object message = session.getAttribute("message"); %>
<html>
<head><title>NFA 119 錯誤</title></head>
<body>
<p class="message"><%= message == null ? "" : message %></p>
</body>
</html>
