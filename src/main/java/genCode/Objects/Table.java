/*
 * Converts HTML regions marked with a LOOP_AREA comment into JSP markup for a looping custom tag
 * with a paging footer, and produces the matching Java declarations for a form bean. genJSP first
 * checks every HTML area with Tools.checkTag and stops at the first failure. It then copies the
 * tagged spans into formObjInfo.objectArea and rewrites each LOOP_AREA entry in place. In that
 * rewrite the first line becomes the opening loop tag, the last line becomes the closing tag plus
 * footer, and each middle line has its mds placeholders replaced by JSP expressions. genJAVA reads
 * whatever keys objectArea holds, such as those genJSP stores there, and files the generated text
 * under the key "Table".
 */
package genCode.Objects;

import genCode.FormObjInfo;
import genCode.Tools;

import java.util.ArrayList;
import java.util.Vector;

public class Table
{
	/**
	 * Tag name that marks loop regions; it is used as a regex prefix to pick objectArea keys, and
	 * with "_" appended it is stripped from those keys to get the table id.
	 */
	String strTag = "LOOP_AREA";
	/**
	 * Key under which genJAVA stores its three generated areas; it also appears in the generated
	 * comment lines.
	 */
	String objName = "Table";

	public Table()
	{
	}
	//===============================================================
	//          判斷是否為本物件,並獲取所需資料(必要步驟)
	//===============================================================
	//處理流程：
	//　1.以(檔案物件), 每一格(<td></td>物件), 為單位
	//　2.有「<!-- LOOP_AREA -->」註記, 視為本物件
	//　3.以TAG「LOOP_AREA」區間存取資料,並傳遞至Vector[objectArea]
	//	　(依分析不必累積資料, 直接傳遞至vector即可)
	//
	public void genJSP(FormObjInfo formObjInfo)
	{
		// Validation runs over all areas before any copying, so a mismatch in any area returns
		// before the copy loop below touches objectArea.
		for (int i=0;i<formObjInfo.htmlAreaID.length;i++)
		{
			ArrayList aList = (ArrayList)formObjInfo.htmlArea.get(formObjInfo.htmlAreaID[i]);
			if (  !Tools.checkTag(aList,formObjInfo.objectArea,strTag) )
			{
				//配對錯誤
				return;
			}
		}

		//將資料傳遞至vector
		for (int i=0;i<formObjInfo.htmlAreaID.length;i++)
		{
			ArrayList aList = (ArrayList)formObjInfo.htmlArea.get(formObjInfo.htmlAreaID[i]);
			// Each tagged span from this area is stored in objectArea under a key that the prefix
			// test below matches.
			Tools.findTagArea(aList,formObjInfo.objectArea,strTag,true);
		}


		//===============================================================
		//                  依照資料內容進行加工(優先進行)
		//===============================================================
		/**
		 * 因有可能有多組標籤, 故將objectArea內的標籤全數取出, 依序取出進行加工
		 * (包含未進行JAVA部分之檢查, 僅檢查起迄無誤即可)
		 */
		String[] keys = Tools.getKeys(formObjInfo.objectArea);
		for (int i=0;i<keys.length;i++ )
		{
			// objectArea can hold entries for other objects, so only keys beginning with LOOP_AREA
			// are rewritten here.
			if (keys[i].matches( strTag + ".*" ))
			{
				// This list is the same object stored in objectArea, and genJSP_objectArea
				// replaces its contents in place, so the stored entry itself changes.
				ArrayList objectList = (ArrayList)formObjInfo.objectArea.get(keys[i]);
				//取出的arrayList為一個物件內容, 將內容依照程式邏輯進行加工
				genJSP_objectArea(objectList);
			}
		}
	}


	//===============================================================
	//					以下為依照物件需求僅作之方法
	//===============================================================
	//主要在於將所需的資料自傳遞進來的資料中擷取出來
	//依顧名思義法取得即可
	private void genJSP_objectArea(ArrayList objectList)
	{
		/** 程式邏輯
		 * 產出：
		 * <mytag:system3800_Loop loop='筆數' data='資料' bgcolor='背景色' nbsp='nbsp'></mytag:system3800_Loop>
		 * 　(String)pageContext.getAttribute("MDS_Index") 為行號
		 * 　(String)pageContext.getAttribute("MDS_bgcolor") 為行背景跳動色
		 *
		 *　轉換內容設定：
		 *　mdsCOLUMN_0~99 : 資料內容
		 *　mdsTRStyle	  : 行樣式, 依行數odd/even
		 *　mdsBGCOLOR	  : 行背景色
		 *　mdsINDEX	  : 行號
		 */

		String header = objectList.get(0).toString().replaceAll("(\\s*)=(\\s*)(''|\"\")","='<<space>>'");
		//取出id
		String id = Tools.getObjectName(header,"");
		//取出nbsp
		//取出width(table end用)
		//取出type(table end用)
		String nbsp = "";
		// Empty defaults matter: if no type attribute is found, genJSP_end matches no footer
		// branch and emits only the closing loop tag.
		String width = "";
		String type = "";
		// The header had empty values ('' or "") turned into '<<space>>' first, so an empty
		// attribute still leaves a token after its name. Each element matching nbsp, width or type
		// (case-insensitive) takes the element right after it as its value, with the marker
		// removed to give an empty string.
		Vector vv = Tools.sepString(header, new String[]{" ","=","\"","'"});
		for (int i=0;i<vv.size();i++)
		{
			if ( vv.get(i).toString().matches("(?i)nbsp") )
			{
				// Advancing i here also stops the value from being tested as an attribute name on
				// the next pass.
				i++;
				nbsp = vv.get(i).toString().replaceAll("<<space>>","");
			}
			else if ( vv.get(i).toString().matches("(?i)width") )
			{
				i++;
				width = vv.get(i).toString().replaceAll("<<space>>","");
			}
			else if ( vv.get(i).toString().matches("(?i)type") )
			{
				i++;
				type = vv.get(i).toString().replaceAll("<<space>>","");
			}
		}

		// The old lines are rebuilt into a fresh list and copied back at the end, because some
		// positions expand into many lines.
		ArrayList newObjectList = new ArrayList();
		for (int i=0;i<objectList.size();i++)
		{
			if ( i==0 )
			{
				newObjectList.addAll(genJSP_start(id, nbsp));
				continue;
			}
			// Tested after the i==0 case, so a one-line list yields only the opening tag and no
			// closing tag or footer.
			if ( i==objectList.size()-1 )
			{
				newObjectList.addAll(genJSP_end(id, width, type));
				continue;
			}

			String row = (String)objectList.get(i);
			//MDS部分新增項目
			row = genJSP_trstyle(row); //mdsTRStyle
			row = genJSP_bgcolor(row); //mdsBGCOLOR
			row = genJSP_index(row);   //mdsINDEX
			row = genJSP_column(row);  //mdsCOLUMN_0~99
			newObjectList.add(row);
		}
		// clear plus addAll keeps the same list instance that objectArea already references.
		objectList.clear();
		objectList.addAll(newObjectList);
	}
	private ArrayList genJSP_start(String id, String nbsp)
	{
		ArrayList al = new ArrayList();
		// The loop count, data list and colour all come from the bean field table_<id>; nbsp is
		// copied literally into the attribute.
		al.add("<mytag:system3800_Loop loop='<%=_formBean.table_"+id+".dataList.size() %>'"+
			" data='<%=_formBean.table_"+id+".dataList %>'"+
			" bgcolor='<%=_formBean.table_"+id+".tableColor %>'"+
			" nbsp='"+nbsp+"'>");
		return al;
	}
	private ArrayList genJSP_end(String id, String width, String type)
	{
		ArrayList al = new ArrayList();
		al.add("</mytag:system3800_Loop>");

		// Padded with spaces so it can be dropped straight into the generated JSP expressions.
		String objName  = " _formBean.table_"+id+" ";
		// Every paging control in the footer gets this same id and name.
		String idName   = " id='pageSelect' name='pageSelect' ";
		// Deliberately left open: each use appends the page argument plus ; \"> to finish both the
		// pageSelect_<id> call and the onclick attribute.
		String onclick  = " onclick=\"javascript:pageSelect_"+id+" ";
		String style	= "  ";


		// type picks the footer style: "1" buttons with a page dropdown, "2" underlined text links
		// with the dropdown, "3" a numeric page strip, "4" an image-framed bar. Each style first
		// emits </table> to close the table that wrapped the loop rows, then starts a new footer
		// table of the given width.
		if ( type.equals("1") )
		{
			//下拉選單
			al.add("</table>");
			al.add("<table width='"+width+"' border='0' cellspacing='0'>");
			al.add("  <tr class='table_Footer' align='right'>");
			al.add("    <td><label class='table_Footer_Count'>共 <%="+objName+".totalRecordset %> 筆</label>　");
			// The generated page shows paging controls only when there is more than one page;
			// first/previous are hidden on page 1, and next/last are hidden on the last page.
			al.add("        <%if("+objName+".totalPage > 1){%>");
			al.add("        <%   if("+objName+".pageSelect != 1){%>");
			al.add("        <input type='button' value='第一頁' class='table_Footer_FirstPage' "+idName+onclick+"('1'); \">");
			al.add("        <input type='button' value='上一頁' class='table_Footer_PageUp' "+idName+onclick+"('<%=new Integer("+objName+".pageSelect - 1).toString() %>'); \">");
			al.add("        <%   }%>");
			al.add("        <%   if("+objName+".pageSelect != "+objName+".totalPage){%>");
			al.add("        <input type='button' value='下一頁' class='table_Footer_PageDown' "+idName+onclick+"('<%=new Integer("+objName+".pageSelect + 1).toString() %>'); \">");
			al.add("        <input type='button' value='最後頁' class='table_Footer_LastPage' "+idName+onclick+"('<%=new Integer("+objName+".totalPage).toString() %>'); \">");
			al.add("        <%   }%>");
			al.add("        <select class='table_Footer_PageSelect' "+idName+" size='1' onchange=\"pageSelect_"+id+"(this.value); \">");
			// The dropdown options are produced at page time by the system3800_Select tag from the
			// total page count and the current page.
			al.add("        <mytag:system3800_Select totalPage='<%=new Integer("+objName+".totalPage).toString() %>' selectItem='<%=new Integer("+objName+".pageSelect).toString() %>' />");
			al.add("        </select>");
			al.add("        <label class='table_Footer_TotalPage'>∕共 <%=new Integer("+objName+".totalPage).toString() %> 頁</label>");
			al.add("        <%}%>");
			al.add("    </td>");
			al.add("  </tr>");
			// The generated pageSelect_<id> writes the table name and target page into
			// frm.selectedTableName and frm.selectedPage before calling Submit_SetDestName.
			// Several tables on one page therefore share those form fields but each gets its own
			// function.
			al.add("<script language='JavaScript'>");
			al.add("    function pageSelect_"+id+"(selectedPage){");
			al.add("        frm.selectedTableName.value = 'table_"+id+"';");
			al.add("        frm.selectedPage.value = selectedPage;");
			al.add("        Submit_SetDestName(frm,'<%=APname%>','1');");
			al.add("    }");
			al.add("</script>");
		}
		else if ( type.equals("2") )
		{
			//文字排列
			al.add("</table>");
			al.add("<table width='"+width+"' border='0' cellspacing='0'>");
			al.add("  <tr class='table_Footer' align='right'>");
			al.add("    <td><label class='table_Footer_Count'>共 <%="+objName+".totalRecordset %> 筆</label>　");
			al.add("        <%if("+objName+".totalPage > 1){%>");
			al.add("        <%   if("+objName+".pageSelect != 1){%>");
			al.add("        <label class='table_Footer_FirstPage'><u "+idName+style+onclick+"('1'); \">第一頁</u></label>");
			al.add("        <label class='table_Footer_PageUp'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect - 1).toString() %>'); \">上一頁</u></label>");
			al.add("        <%   }%>");
			al.add("        <%   if("+objName+".pageSelect != "+objName+".totalPage){%>");
			al.add("        <label class='table_Footer_PageDown'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect + 1).toString() %>'); \">下一頁</u></label>");
			al.add("        <label class='table_Footer_LastPage'><u "+idName+style+onclick+"('<%=new Integer("+objName+".totalPage).toString() %>'); \">最後頁</u></label>");
			al.add("        <%   }%>");
			al.add("        <select class='table_Footer_PageSelect' "+idName+" size='1' onchange=\"pageSelect_"+id+"(this.value); \">");
			al.add("        <mytag:system3800_Select totalPage='<%=new Integer("+objName+".totalPage).toString() %>' selectItem='<%=new Integer("+objName+".pageSelect).toString() %>' />");
			al.add("        </select>");
			al.add("        <label class='table_Footer_TotalPage'>∕共 <%=new Integer("+objName+".totalPage).toString() %> 頁</label>");
			al.add("        <%}%>");
			al.add("    </td>");
			al.add("  </tr>");
			al.add("<script language='JavaScript'>");
			al.add("    function pageSelect_"+id+"(selectedPage){");
			al.add("        frm.selectedTableName.value = 'table_"+id+"';");
			al.add("        frm.selectedPage.value = selectedPage;");
			al.add("        Submit_SetDestName(frm,'<%=APname%>','1');");
			al.add("    }");
			al.add("</script>");
		}
		else if ( type.equals("3") )
		{
			//數字排列
			al.add("</table>");
			al.add("<table width='"+width+"' border='0' cellspacing='0'>");
			al.add("  <tr class='table_Footer' align='right'>");
			al.add("    <td><label class='table_Footer_Count'>共 <%="+objName+".totalRecordset %> 筆</label>");
			al.add("        <%if("+objName+".totalPage > 1){%>");
			al.add("        <label class='table_Footer_FirstPage'><u "+idName+style+onclick+"('1'); \">TOP</u></label>");
			al.add("        <label class='table_Footer_PageUp'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect - 10).toString() %>'); \"><<</u></label>");
			al.add("        <label class='table_Footer_PageUp'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect - 1 ).toString() %>'); \"><</u></label>");
			// The generated loop walks pages pageSelect-5 up to pageSelect+4. An i below 1 jumps
			// to 1, and the loop stops once i passes totalPage. For example, with pageSelect 3 and
			// totalPage 20, i starts at -2, is raised to 1 and runs 1..7, and page 3 is printed as
			// plain text without a link.
			al.add("        <% for (int i="+objName+".pageSelect-5;i<"+objName+".pageSelect+5;i++){");
			al.add("               if(i<1) i=1;");
			al.add("               else if(i>"+objName+".totalPage) break;");
			al.add("               if(i=="+objName+".pageSelect) {%>");
			al.add("                   <label class='table_Footer_PageSelect'><% out.println(new Integer(i).toString()); %></label>");
			al.add("                   <% continue;");
			al.add("               }%>");
			al.add("        <label class='table_Footer_PageSelect'><u "+idName+style+onclick+"('<%=new Integer(i).toString() %>'); \"><%=new Integer(i).toString() %></u></label>");
			al.add("        <% }%>");
			al.add("        <label class='table_Footer_PageDown'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect + 1 ).toString() %>'); \">></u></label>");
			al.add("        <label class='table_Footer_PageDown'><u "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect + 10).toString() %>'); \">>></u></label>");
			al.add("        <label class='table_Footer_LastPage'><u "+idName+style+onclick+"('<%=new Integer("+objName+".totalPage).toString() %>'); \">END</u></label>");
			al.add("        <label class='table_Footer_TotalPage'>共 <%=new Integer("+objName+".totalPage).toString() %> 頁</label>");
			al.add("        <%}%>");
			al.add("    </td>");
			al.add("  </tr>");
			al.add("<script language='JavaScript'>");
			al.add("    function pageSelect_"+id+"(selectedPage){");
			al.add("        frm.selectedTableName.value = 'table_"+id+"';");
			al.add("        frm.selectedPage.value = selectedPage;");
			al.add("        Submit_SetDestName(frm,'<%=APname%>','1');");
			al.add("    }");
			al.add("</script>");
		}
		else if ( type.equals("4") )
		{
			//圖例排列
			al.add("</table>");
			// The spacer rows use colspan 8 to span the columns of the row between them.
			al.add("<table width='"+width+"' border='0' cellpadding='0' cellspacing='0' >");
			al.add("  <tr><td colspan='8' height='8'></td></tr>");
			al.add("  <tr>");
			al.add("    <td width='97%'>&nbsp;</td>");
			al.add("    <td ><img src='img/page_f.gif' width='12' height='27' /></td>");
			al.add("    <td class='page'><nobr>共 <%="+objName+".totalRecordset %> 筆</nobr></td>");
			al.add("    <td ><img src='img/page_r.gif' width='12' height='27' ></td>");
			al.add("    <%if("+objName+".totalPage > 1){%>");
			al.add("    <td width='3%'>&nbsp;</td>");
			al.add("    <td ><img src='img/page_f2.gif' width='13' height='28' ></td>");
			al.add("    <td class='page2'><nobr>");
			al.add("        <%   if("+objName+".pageSelect != 1){%>");
			al.add("        <label "+idName+style+onclick+"('1'); \">第一頁</label>　");
			al.add("        <label "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect - 1).toString() %>'); \">上一頁</label>　");
			al.add("        <%   }%>");
			al.add("        <%   if("+objName+".pageSelect != "+objName+".totalPage){%>");
			al.add("        <label "+idName+style+onclick+"('<%=new Integer("+objName+".pageSelect + 1).toString() %>'); \">下一頁</label>　");
			al.add("        <label "+idName+style+onclick+"('<%=new Integer("+objName+".totalPage).toString() %>'); \">最後頁</label>　");
			al.add("        <%   }%>");
			al.add("        <select class='table_Footer_PageSelect' "+idName+" size='1' onchange=\"pageSelect_"+id+"(this.value); \">");
			al.add("        <mytag:system3800_Select totalPage='<%=new Integer("+objName+".totalPage).toString() %>' selectItem='<%=new Integer("+objName+".pageSelect).toString() %>' />");
			al.add("        </select>");
			al.add("        ∕共 <%=new Integer("+objName+".totalPage).toString() %> 頁");
			al.add("    </nobr></td>");
			al.add("    <td ><img src='img/page_r2.gif' width='13' height='28' /></td>");
			al.add("    <%}%>");
			al.add("  </tr>");
			al.add("  <tr><td colspan='8' height='8'></td></tr>");
			al.add("<script language='JavaScript'>");
			al.add("    function pageSelect_"+id+"(selectedPage){");
			al.add("        frm.selectedTableName.value = 'table_"+id+"';");
			al.add("        frm.selectedPage.value = selectedPage;");
			al.add("        Submit_SetDestName(frm,'<%=APname%>','1');");
			al.add("    }");
			al.add("</script>");
		}

		// For a type other than "1" to "4", including an empty one, the list holds only the
		// closing loop tag.
		return al;
	}
	private String genJSP_trstyle(String str)
	{
		if ( str.indexOf("mdsTRStyle") == -1 ) return str;
		// The row number is read as a String and parsed. Index 0 gives (0+1)%2+1 = 2 and index 1
		// gives 1, so rows alternate between mdsTRStyle2 and mdsTRStyle1.
		str = str.replaceAll("mdsTRStyle"," class='mdsTRStyle<%=((Integer.parseInt((String)pageContext.getAttribute(\"MDS_Index\"))+1)%2+1)%>' ");
		return str;
	}
	private String genJSP_bgcolor(String str)
	{
		if ( str.indexOf("mdsBGCOLOR") == -1 ) return str;
		// The value is inserted without quotes around the bgcolor attribute.
		str = str.replaceAll("mdsBGCOLOR"," bgcolor=<%=pageContext.getAttribute(\"MDS_bgcolor\")%> ");
		return str;
	}
	private String genJSP_index(String str)
	{
		if ( str.indexOf("mdsINDEX") == -1 ) return str;
		// replaceAll swaps every mdsINDEX in the row for the current row number from MDS_Index.
		str = str.replaceAll("mdsINDEX","<%=pageContext.getAttribute(\"MDS_Index\")%>");
		return str;
	}
	private String genJSP_column(String str)
	{
		// Each pass handles the first remaining mdsCOLUMN_ and replaces every occurrence with the
		// same number. Because the replacement text has no mdsCOLUMN_, the loop ends once all
		// numbered placeholders are gone.
		while ( str.matches(".*mdsCOLUMN_(\\d+).*") )
		{
			int i = str.indexOf("mdsCOLUMN_");
			int j = "mdsCOLUMN_".length();
			int k = 0;
			// Three spaces are appended so that the window of prefix plus three characters cannot
			// run past the end when the placeholder ends the string.
			String ss = str + "   ";
			// Checked from three digits down to one, because the one-digit pattern also matches
			// longer numbers. For "mdsCOLUMN_12 x" the window is "mdsCOLUMN_12 ", which fails the
			// three-digit test, passes the two-digit test and sets k=2.
			if ( ss.substring(i,i+j+3).matches(".*mdsCOLUMN_(\\d{3}).*"))
			{
				System.out.println("欄位編號過大,請確認!!!");
				System.out.println(">>>"+str);
				break;
			}
			else if ( ss.substring(i,i+j+3).matches(".*mdsCOLUMN_(\\d{2}).*") )
			{
				k=2;
			}
			else if ( ss.substring(i,i+j+3).matches(".*mdsCOLUMN_(\\d{1}).*") )
			{
				k=1;
			}
			else
			{
				// This happens when the first occurrence has no digit even though a later one
				// does, e.g. "mdsCOLUMN_x mdsCOLUMN_5"; the row is returned with nothing replaced.
				System.out.println("無欄位編號,請確認!!!");
				System.out.println(">>>"+str);
				return str;
			}
			// header is the placeholder with its digits and value is only the digits. For
			// mdsCOLUMN_12 the placeholder becomes the MDS_col_12 page attribute.
			String header = str.substring(i,i+j+k);
			String value  = str.substring(i+j,i+j+k);
			//不可連同較長編號的前綴一併置換(如mdsCOLUMN_1與mdsCOLUMN_12)
			str = str.replaceAll(header+"(?!\\d)","<%=pageContext.getAttribute(\"MDS_col_"+value+"\")%>");
		}
		return str;
	}

	//===============================================================
	//						程式碼寫-JAVA部分
	//===============================================================
	//已有對應表, 此部分需置入以下部分:
	//	1.程式碼區域(一個物件一種程式碼區域)
	//
	public void genJAVA(FormObjInfo formObjInfo)
	{
		/*
		*Keys是每個物件內的ID值
		*/
		String[] keys = Tools.getKeys(formObjInfo.objectArea);

		// All three areas are built from the same keys array; getObjectMemberArea strips the
		// prefix from it in place, so the later strip in getObjectMethodArea finds nothing left to
		// remove.
		formObjInfo.objectMemberArea.put(objName,getObjectMemberArea(keys));		//物件專用資料成員
		formObjInfo.requestToDataMemberArea.put(objName,getRequestToObjectMemberArea(keys));//paser request to 物件專用資料成員
		formObjInfo.objectMethodArea.put(objName,getObjectMethodArea(keys));		//物件專用函式

	}
	/**
	 * Every objectArea key gets a field, not only LOOP_AREA keys. For example, LOOP_AREA_list1
	 * yields public platform.TableInfo table_list1 = new platform.TableInfo("list1").
	 */
	private ArrayList getObjectMemberArea(String[] keys)
	{
		String tab = "\t";
		ArrayList al = new ArrayList();
		al.add(tab+"//特殊物件("+objName+")專用資料成員");

		for (int i=0;i<keys.length;i++)
		{
			/**
			 * 依照specification=>javaSrc=>jsp 徑行產出, 寫入table id會有前置字首
			 * table_table.id
			 */
			keys[i] = keys[i].replaceAll(strTag+"_","");
			// replaceAll removes "LOOP_AREA_" wherever it occurs in the key, not only at its
			// start, and writes the result back into the caller's array.
			al.add(tab+"public platform.TableInfo table_"+keys[i]+" = new platform.TableInfo(\""+keys[i]+"\");");
		}
		return al;
	}
	/**
	 * Emits only comment lines; the request-parsing section gets no statements for this object.
	 */
	private ArrayList getRequestToObjectMemberArea(String[] keys)
	{
		String tab = "\t\t";
		ArrayList al = new ArrayList();
		al.add(tab+"//特殊物件("+objName+")專用");
		al.add(tab+"//無");
		return al;
	}
	private ArrayList getObjectMethodArea(String[] keys)
	{
		String tab = "\t";
		ArrayList al = new ArrayList();
		al.add(tab+"//特殊物件("+objName+")專用函式");
		// The generated getTableInfo compares tableId with each "table_<id>" in key order and
		// returns null when none match.
		al.add(tab+"public platform.TableInfo getTableInfo(String tableId) throws Exception{");

		for (int i=0;i<keys.length;i++)
		{
			/**
			 * 依照specification=>javaSrc=>jsp 徑行產出, 寫入table id會有前置字首
			 * table_table.id
			 */
			keys[i] = keys[i].replaceAll(strTag+"_","");
			al.add(tab+"    if(tableId.equals(\"table_"+keys[i]+"\")) return this.table_"+keys[i]+";");
		}
		al.add(tab+"    return null;");
		al.add(tab+"}");
		return al;
	}

	public void genJAVA_1(FormObjInfo formObjInfo)
	{

	}

	public static void main(String[] args)
	{
	}
}
