<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 多行文字編輯框: 產生的 JSP 於 mdsTEXTAREA 欄位的 onclick 呼叫 showbox(this) --%>
<div id="TextAreaInputBox" style="display:none; position:absolute; left:20%; top:20%; background:#FFFFFF; border:1px solid #888888; padding:8px">
  <textarea id="TextAreaInputText" rows="12" cols="60"></textarea><br>
  <input type="button" value="確定" onclick="TextAreaInput_close(true)">
  <input type="button" value="取消" onclick="TextAreaInput_close(false)">
</div>
<script language="JavaScript">
	var TextAreaInput_target = null;
	function showbox(obj)
	{
		TextAreaInput_target = obj;
		document.getElementById("TextAreaInputText").value = obj.value;
		document.getElementById("TextAreaInputBox").style.display = "block";
		document.getElementById("TextAreaInputText").focus();
	}
	function TextAreaInput_close(save)
	{
		if (save) TextAreaInput_target.value = document.getElementById("TextAreaInputText").value;
		document.getElementById("TextAreaInputBox").style.display = "none";
	}
</script>
