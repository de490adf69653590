<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% Object message = session.getAttribute("message"); %>
<html>
<head><title>NFA 119 登入</title></head>
<body>
<p class="message"><%= message == null ? "" : message %></p>
<form name="frm" method="post" action="<%= request.getContextPath() %>/LoginServlet">
  帳號 <input type="text" name="_txtUsername">
  密碼 <input type="password" name="_txtPassword">
  <input type="hidden" name="hidFlag" value="APPLICATION">
  <input type="submit" value="登入">
</form>
<% if (base.EnvCtx.getValueAsString("useTestMode").equals("Y")) { %><p>帳號空白登入: 以測試模式開啟帳號註冊.</p><% } %>
</body>
</html>
