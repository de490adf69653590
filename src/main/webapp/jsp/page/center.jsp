<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="base.MdsUserProfile" %>
<%
  MdsUserProfile user = (MdsUserProfile)session.getAttribute("UserProfile");
  String menuBar = (String)session.getAttribute("MenuBar");
  String mainFrameURL = (String)session.getAttribute("mainFrameURL");
%>
<html>
<head><title>NFA 119</title></head>
<body>
<table width="100%" height="100%">
  <tr>
    <td colspan="2"><%= user == null ? "" : user.NAME %> <%= user == null ? "" : user.DEPTNAME %></td>
  </tr>
  <tr>
    <td width="15%" valign="top"><%= menuBar == null ? "" : menuBar %></td>
    <td valign="top">
      <iframe name="mainFrame" width="100%" height="600" frameborder="0"
        <%= mainFrameURL == null || mainFrameURL.equals("") ? "" : "src=\"" + mainFrameURL + "\"" %>></iframe>
    </td>
  </tr>
</table>
</body>
</html>
