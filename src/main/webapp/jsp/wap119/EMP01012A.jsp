<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Hashtable" %>
<%@ taglib uri="/WEB-INF/mytag.tld" prefix="mytag" %>
<%
	String APname = "wap119.EMP01012A";
	Hashtable _dataAREA = (Hashtable)session.getAttribute("_dataAREA");
	wap119.EMP01012A _formBean = (wap119.EMP01012A)_dataAREA.get(APname);
	Object message = session.getAttribute("message");
	session.removeAttribute("message");
%>
<html>
<head>
<title>帳號註冊</title>
<script language="JavaScript">
	// 送出前檢查, 回傳 false 時不送出
	function checkSubmit(pushButton)
	{
		return true;
	}
	// 設定下一頁與按鈕後送出
	function Submit_SetDestName(form, destName, pushButton)
	{
		if (!checkSubmit(pushButton)) return;
		form.nextAPname.value = destName;
		form.pushButton.value = pushButton;
		form.submit();
	}
	// 日期欄位: 輸入日期(yyyy/mm/dd)
	function Calendar_show_calendar(fieldName)
	{
		var field = eval(fieldName);
		var value = prompt("日期(yyyy/mm/dd)", field.value);
		if (value != null) field.value = value;
	}
</script>
</head>
<body>
<h3>帳號註冊</h3>
<p class="message"><%= message == null ? "" : message %></p>
<form name="frm" method="post" action="<%= request.getContextPath() %>/ActionControlServlet">
<input type="hidden" name="APname" value="<%= APname %>">
<input type="hidden" name="nextAPname" value="<%= APname %>">
<input type="hidden" name="pushButton" value="">
<input type="hidden" name="pushFun" value="帳號註冊">
<input type="hidden" name="selectedTableName" value="">
<input type="hidden" name="selectedPage" value="">
<table>
  <tr><td>帳號</td><td><input type="text" name="_txtUserID" size="20" value="<%=_formBean._txtUserID%>" ></td></tr>
  <tr><td>密碼</td><td><input type="password" name="_txtPassword" size="20" value="<%=_formBean._txtPassword%>" ></td></tr>
  <tr><td>姓名</td><td><input type="text" name="_txtName" size="20" value="<%=_formBean._txtName%>" ></td></tr>
  <tr><td>單位</td><td><select name="_selDept" ><mytag:system3800_Select totalData='<%=_formBean._selDept.value%>' valueData='<%=_formBean._selDept.key%>' selectItem='<%=_formBean._selDept.item%>'/></select></td></tr>
  <tr><td>E-mail</td><td><input type="text" name="_txtEmail" size="40" value="<%=_formBean._txtEmail%>" ></td></tr>
  <tr><td colspan="2"><input type="button" name="_btnSave" value="儲存" onclick="Submit_SetDestName(frm,'wap119.EMP01012A','_btnSave')"></td></tr>
  <tr><td colspan="2"><input type="text" name="_txtMessage" size="60" readonly style="border:0" value="<%=_formBean._txtMessage%>" ></td></tr>
</table>
</form>
</body>
</html>
