<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/mytag.tld" prefix="mytag" %>
<%
  ArrayList rows = new ArrayList();
  rows.add(new ArrayList(Arrays.asList("A1", "B1")));
  rows.add(new ArrayList(Arrays.asList("A2", "")));
  ArrayList checked = new ArrayList(Arrays.asList("Y"));
%>
<table><mytag:system3800_Loop loop='<%= rows.size() %>' data='<%= rows %>' bgcolor='FFFFFF;EEEEEE;' nbsp='TRUE'>
<tr bgcolor='<%= pageContext.getAttribute("MDS_bgcolor") %>'><td><%= pageContext.getAttribute("MDS_Index") %></td><td><%= pageContext.getAttribute("MDS_col_1") %></td><td><%= pageContext.getAttribute("MDS_col_2") %></td><mytag:system3800_LoopH data='<%= (String)pageContext.getAttribute("MDS_col_0") %>'/></tr>
</mytag:system3800_Loop></table>
<table><tr><mytag:system3800_LoopH data='x(^w^)y(^w^)z' show='CA'/></tr></table>
<select><mytag:system3800_Select totalPage='3' selectItem='2'/></select>
<input type='checkbox' name='_chkA' <mytag:system3800_Checkbox value='Y' combinToken='<%= checked %>'/>>
<mytag:system3800_SimpleLogic condition='YES'>shown</mytag:system3800_SimpleLogic><mytag:system3800_SimpleLogic condition='NO'>hidden</mytag:system3800_SimpleLogic>
