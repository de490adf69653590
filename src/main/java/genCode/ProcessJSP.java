/*
 * Builds one JSP page from a template file and the HTML and script areas held in formObjInfo.
 * genJSP must run before writeJSP. genJSP rewrites the tags in each htmlArea that mention id or
 * name, binding them to _formBean fields and recording each name in a per-kind map of formObjInfo.
 * It then lets Table add its part and splices objectArea blocks into their marker rows. writeJSP
 * reads the template chosen in the constructor, swaps marker rows for area lines, fills the system
 * placeholders, writes the page and empties both area maps.
 */
package genCode;

import genCode.Objects.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * 處理
 * AP Name
 * TEMPLATE_JSP
 * TEMPLATE_JSP_POP
 */
public class ProcessJSP {

  PathInfo pathInfo;
  FormObjInfo formObjInfo;
  String type;
  String fileName;
  
  /**
   * Set by genJSP_are when a textarea tag carries mdsTEXTAREA; writeJSP then appends the
   * TextAreaInput include to the first htmlArea it splices in and resets the flag, so the include
   * is added once.
   */
  boolean useTextAreaInput = false;

  public ProcessJSP(PathInfo pathInfo, FormObjInfo formObjInfo, String type){
    this.pathInfo = pathInfo;
    this.formObjInfo = formObjInfo;
    this.type = type;
    fileName = pathInfo.TEMPLATE_JSP;
    // Only the exact type "POP" picks the popup template; any other value keeps TEMPLATE_JSP, and
    // type must not be null.
    if  (this.type.equals("POP")) {
          fileName = pathInfo.TEMPLATE_JSP_POP;
    }
  }

  /**
   * 產生JSP
   */
  public void genJSP() {
     // Tag rewriting runs before genJSP_end, so objectArea lines spliced in afterwards are not
     // rewritten.
     genJSP_begin();
     new Table().genJSP(formObjInfo);
     genJSP_end();
   }

   /**
    * 第一步會去處理JSP的tag
    * 對<<htmlArea>>需再加工,因為裡面會有許多物件
    */
   private void genJSP_begin(){

       // Each area's row list is edited in place, and writeJSP later copies these same lists into
       // the page.
       for (int i = 0; i < formObjInfo.htmlAreaID.length; i++) {
         //取得原始HTML
          ArrayList aList = (ArrayList)formObjInfo.htmlArea.get(formObjInfo.htmlAreaID[i]);
          //於每個ROW搜尋object,並將ID NAME 做更動
          for (int j = 0; j < aList.size(); j++) {
            String row = (String)aList.get(j);
            //將一行的資料用< > 拆解
            Vector vv = Tools.sepString(row , new String[] {"<",">"});
            // A row may hold the same tag text twice, so each search starts after the previous
            // piece to reach that piece's own occurrence.
            int from = 0;	//下一段內容在 row 中的搜尋起點(同一行可有相同的 tag)
            for (int k = 0; k < vv.size(); k++) {
              String str = (String)vv.get(k);
              String tmp = (String)vv.get(k);
              //該行objec或text
              if (str.matches(".*((?i)id|(?i)name).*")) {
                 tmp = genJSP_txt(tmp);
                 tmp = genJSP_hid(tmp);
                 tmp = genJSP_are(tmp);
                 tmp = genJSP_sel(tmp);
                 tmp = genJSP_chk(tmp);
                 tmp = genJSP_rad(tmp);
                 tmp = genJSP_url(tmp);
                 tmp = genJSP_file(tmp);
                 tmp = genJSP_btn(tmp);
              }
              // at is found before any change to row; from then advances past the replacement
              // text, so appended JSP text is never searched again.
              int at = row.indexOf(str , from);
              if (!str.equals(tmp)) {
                 row = row.substring(0 , at) +
                       tmp +
                       row.substring(at + str.length() , row.length());
              }
              from = at + tmp.length();
            } //end for k
            // Writes the rebuilt row back into the same area list.
            aList.set(j , row);
          }
       } //end for
    } //end method


   /**
    * For a text tag named foo, appends value="<%=_formBean.foo%>" before the tag's own closing >,
    * records foo in txtObj, and turns an mdsCALENDAR marker into an onclick that opens the
    * calendar for frm.foo.
    */
   private String genJSP_txt(String str) {
     //是否有符合模版格式
     String type = "_txt";
     if (!Tools.checkContent(str , type)) return (str);
     //取出原HTML Tag的物件名稱
     String name = Tools.getObjectName(str , type);
     if (name.equals("")) return (str);
     //放至FormInfo變數中
     formObjInfo.txtObj.put(name , "");
     //在str(值)做JSP corresponding
     str = str + " value=\"<%=_formBean." + name + "%>\" ";
     //是否為CALENDAR,調整內容
     str = str.replaceAll("mdsCALENDAR" ,
                          " onclick=\"javascript:Calendar_show_calendar('frm." + name + "','','','0')\" ");
     return (str);
  } //end genJSP_txt
  
   /**
    * Same binding as the text handler, recorded in hidObj, with no calendar handling.
    */
   private String genJSP_hid(String str) {
       //是否有符合模版格式
       String type = "_hid";
       if (!Tools.checkContent(str , type)) return (str);
       String name = Tools.getObjectName(str , type);
       if (name.equals("")) return (str);
       formObjInfo.hidObj.put(name , "");
       str = str + " value=\"<%=_formBean." + name + "%>\" ";
       return (str);
   } //end genJSP_hid


   /**
    * Closes the opening tag early and writes the bean value as the textarea body. The tag's
    * original > then closes the opened comment, so the template's own body sits inside that
    * comment.
    */
   private String genJSP_are(String str) {
     //是否有符合模版格式
     String type = "_are";
     if (!Tools.checkContent(str , type)) return (str);
     String name = Tools.getObjectName(str , type);
     if (name.equals("")) return (str);
     formObjInfo.areObj.put(name , "");
     //註解的結尾 ">" 由原本tag的 ">" 補上
     str = str + "><%=_formBean." + name + "%></textarea><!--顯示文字--";
     //判斷有無mdsTEXTAREA 如有mdsTEXTAREA的幹記就必須加入textarea input
     if(str.indexOf("mdsTEXTAREA") !=-1 ) useTextAreaInput = true;
     // The flag is tested before this replace, because the replace removes the marker.
     str = str.replaceAll("mdsTEXTAREA" , " title='滑鼠點一下,編輯內容' onclick=\"javascript:showbox(this)\" ");
     return (str);
   } //end genJSP_are


   /**
    * Also needs the mdsSELECT marker; the marker is removed and a system3800_Select tag is
    * appended, fed from the name's value, key and item fields, with its trailing / joining the
    * original > to end as />.
    */
   private String genJSP_sel(String str) {
     //是否有符合模版格式
     String type = "_sel";
     if (!Tools.checkContent(str , type)) return (str);
     //是否為mdsSELECT
     if (str.indexOf("mdsSELECT") == -1) return (str);
     String name = Tools.getObjectName(str , type);
     if (name.equals("")) return (str);
     formObjInfo.selObj.put(name , "");
     //若是mdsSELECT 前面取代為空
     str = str.replaceAll("mdsSELECT" , "");
     str = str + "><mytag:system3800_Select totalData='<%=_formBean." + name + ".value%>'" +
                 " valueData='<%=_formBean." + name + ".key%>'" +
                 " selectItem='<%=_formBean." + name + ".item%>'/";
     return (str);
   } //end genJSP_sel


   /**
    * mdsCHECKBOX 代表checkbox object
    */
   private String genJSP_chk(String str) {
     //是否有符合模版格式
     String type = "_chk";
     // Needs both the mdsCHECKBOX marker and a value attribute; without a value it only prints a
     // warning and returns the tag unchanged, and the name is not recorded.
     if (!Tools.checkContent(str , type)) return (str);
     //是否為mdsCHECKBOX
     if (str.indexOf("mdsCHECKBOX") == -1) return (str);
     //一定要有value
     if (!str.matches(".*(?i)value(\\s*)=.*")) {
       System.out.println("沒有指定value,請補上!!!");
       System.out.println(">>>" + str);
       return (str);
    }
     String name = Tools.getObjectName(str ,type);
     if (name.equals("")) return (str);
     formObjInfo.chkObj.put(name , "");
     //將沒指定value值的value='' 放入value='<<space>>' 這麼做是因為這個value指定為空
     str = str.replaceAll("value(\\s*)=(\\s*)(''|\"\")" , "value='<<space>>'");
     //取出原本的value值這個值可能是空或''或有值,將用system3800_Checkbox實現但
     //若是將value='' 傳入system3800_Checkbox會代表這是combinToken的
     //所以這裡將尋找這個value值並記下來.value值code:copy from genJSP_rad
     Vector vv = Tools.sepString(str , new String[] {" ","=","\"","'"});
     String value = "";
     // The token after each value token is kept, so the last match wins; <<space>> is stripped, so
     // an empty value reaches the tag as ''.
     for (int i = 0; i < vv.size(); i++) {
       if (vv.get(i).toString().matches("(?i)value")) {
         i++;
         value = vv.get(i).toString().replaceAll("<<space>>" , "");
     }
     } //end for i
      //處理 <mdsRADIO value='AAAA'> 成 <myTag:system3800_RADIO value='AAAA' combinToken='<%=_formBean.radobject1XXXXX%>'/>
     String data = "<mytag:system3800_Checkbox value='" + value + "'" + " combinToken='<%=_formBean." + name + "%>'" + " />";
     // The marker is replaced by the custom checkbox tag, which carries the extracted value and
     // binds combinToken to the bean field.
     str = str.replaceAll("mdsCHECKBOX" , data);
     return (str);
   }

   /**
    * Works step for step like genJSP_chk, needing the mdsCHECKBOX marker and emitting the same
    * system3800_Checkbox tag; only the _rad suffix check and the radObj map differ.
    */
   private String genJSP_rad(String str) {
     //是否有符合模版格式
     String type = "_rad";
      if (!Tools.checkContent(str , type)) return (str);
      //是否為mdsCHECKBOX
      if (str.indexOf("mdsCHECKBOX") == -1) return (str);
      //一定要有value
      if (!str.matches(".*(?i)value(\\s*)=.*")) {
        System.out.println("沒有指定value,請補上!!!");
        System.out.println(">>>" + str);
        return (str);
     }
      String name = Tools.getObjectName(str , type);
      if (name.equals("")) return (str);
      formObjInfo.radObj.put(name , "");
      //將沒指定value值的value='' 放入value='<<space>>' 這麼做是因為這個value指定為空
      str = str.replaceAll("value(\\s*)=(\\s*)(''|\"\")" , "value='<<space>>'" ) ;
      //取出原本的value值這個值可能是空或''或有值,將用myTag:RADIO實現但
      //若是將value='' 傳入myTag:RADIO會代表這是combinToken的
      //所以這裡將尋找這個value值並記下來
      Vector vv = Tools.sepString(str , new String[] {" ","=","\"","'"});
      String value = "";
      for (int i = 0; i < vv.size(); i++) {
        if (vv.get(i).toString().matches("(?i)value")) {
          i++;
          value = vv.get(i).toString().replaceAll("<<space>>" , "");
     }
      } //end for i
       //處理 <mdsRADIO value='AAAA'> 成 <myTag:system3800_RADIO value='AAAA' combinToken='<%=_formBean.radobject1XXXXX%>'/>
      String data = "<mytag:system3800_Checkbox value='" + value + "'" + " combinToken='<%=_formBean." + name + "%>'" + " />";
      str = str.replaceAll("mdsCHECKBOX" , data);
      return (str);
   }

   private String genJSP_url(String str) {
     //是否有符合模版格式
     String type = "_url";
     if (!Tools.checkContent(str , type)) return (str);
     //取出原HTML Tag的物件名稱
     String name = Tools.getObjectName(str , type);
     if (name.equals("")) return (str);
     //放至urlObj變數中
     formObjInfo.urlObj.put(name , "");
     //在str(值)做JSP corresponding
     str = str + "><%=_formBean." + name + "%><!--顯示文字--";
     return (str);
   }

   private String genJSP_file(String str) {
     //是否有符合模版格式
     String type = "_file";
     if (!Tools.checkContent(str , type)) return (str);
     String name = Tools.getObjectName(str , type);
     if (name.equals("")) return (str);
     // File inputs are only recorded in fileObj; the tag text is left unchanged.
     formObjInfo.fileObj.put(name , "");
     return (str);
   } //end genJSP_file

   private String genJSP_btn(String str) {
     //是否有符合模版格式
     String type = "_btn";
      if (!Tools.checkContent(str , type)) return (str);
      String name = Tools.getObjectName(str , type);
      if (name.equals("")) return (str);
      // Buttons are only recorded in buttonObj; the tag text is left unchanged.
      formObjInfo.buttonObj.put(name , "");
      return (str);
   } //end genJSP_btn

   /**
    * 將原使用者不用更動的部分找出來換上
    * <<instantiation file="XXXXXX" id="XXXXXX" scope="session"
    */
   private void genJSP_end(){

     // !!!!! 重要
     // objectArea裡的TAG PROGRAMER_WRITE_DATA 放在哪一個 htmlArea區域內
     // 放在htmlArea_mid的內容最後面
     // 在這裡先寫上只是因為這個TAG最先處理
     // object的部分,將最先被替換開

             //尋找userWriteObject區域,找到就換位置
             ///<<PROGRAMER_WRITE_DATAXXXXXXX>>
             String[] keys = Tools.getKeys(formObjInfo.objectArea);
             //將區域找出(<<XXXX>>) htmlArea
             for(int i=0;i<formObjInfo.htmlAreaID.length;i++){
               // A row is replaced only when its trimmed text is exactly <<key>> for an objectArea
               // key; a marker with other text on the row is ignored.
               ArrayList htmlArea=(ArrayList)formObjInfo.htmlArea.get( formObjInfo.htmlAreaID[i] );
               Collection cc=null;
               for (int j = 0; j < htmlArea.size(); j++) {
                 String str = htmlArea.get(j).toString().trim();
                 cc=null;
                 for (int k = 0; k < keys.length; k++) {
                   if (str.matches("<<" + keys[k] + ">>")) {
                     cc = (Collection) formObjInfo.objectArea.get(keys[k]);
                     break;
                   }
                 }
                 if (cc != null) {
                   htmlArea.remove(j);
                   htmlArea.addAll(j, cc);
                   // Skips the inserted lines so they are not scanned again; the -1 offsets the
                   // loop's j++. With 3 lines inserted at j=5, j becomes 7 and scanning resumes at
                   // 8.
                   j = j + cc.size() - 1;
                 }
               }
             } //end for
          }

   /**
    * 將JSP新內容寫在枋內
    */
   public void writeJSP()  throws Exception {

     // !!!!! 重要
     // objectArea裡的TAG PROGRAMER_WRITE_DATA 放在哪一個 htmlArea區域內
     // 放在htmlArea_mid的內容最後面
     // 在這裡先寫上只是因為這個TAG最先處理

     //用scriptArea_1取代htmlArea(JSP),將可取代區域替換掉
     ArrayList newJSP=Tools.getFileContent(fileName);

     // cc is reset for each row, so a row takes content only from its own marker.
     Collection cc=null;
     for (int i = 0; i < newJSP.size(); i++) {
       String row=(String)newJSP.get(i);
       cc=null;
       //將區域找出script
       for(int j=0;j<formObjInfo.scriptAreaID.length && cc==null;j++){
          String key=formObjInfo.scriptAreaID[j];
          if(row.indexOf("<<" + key + ">>")!=-1){
            cc=(Collection) formObjInfo.scriptArea.get(key);
          }
       }
       //將區域找出 htmlArea
       for(int j=0;j<formObjInfo.htmlAreaID.length && cc==null;j++){
         String key=formObjInfo.htmlAreaID[j];
         // indexOf finds the marker anywhere in the row, and the whole row, including any other
         // text on it, is replaced.
         if(row.indexOf("<<" + key + ">>")!=-1){
           cc=(Collection) formObjInfo.htmlArea.get(key);

           // 如果有用的話就要加上這行
           if (useTextAreaInput)
           {
           	// The include is added to the stored area list itself, after its last line.
           	cc.add("<jsp:include page='/jsp/comm/TextAreaInput.jsp' flush='true'></jsp:include>");
	   		useTextAreaInput = false;
          }
         }
       }
       if(cc!=null){
         //將<<XXXX>>位置的row移除,將要回入的cc加入
         newJSP.remove(i);
         newJSP.addAll(i,cc);
         //加入的之後會再多一個索引,必須 -1
         i=i + cc.size() -1;
       }
       //一般的系統資訊
       else {
            // Placeholders are filled only in rows that were not replaced by an area.
            row=row.replaceAll("<<SYSTEM_ID>>", pathInfo.SYSTEM_ID);
            row=row.replaceAll("<<AP_NAME>>", formObjInfo.apName);
            row=row.replaceAll("<<AP_TITLE>>", formObjInfo.apTitle); //放入標題
            newJSP.set(i,row);
          }
     } //end for newJSP.size

     //寫入目的地
     Tools.writeFileContent(pathInfo.DEST_JSP_DIR + formObjInfo.apName + ".jsp", newJSP);

     //hashmap已熱資料放入newJSP中
     //靜作已經沒用,釋放內容
     formObjInfo.htmlArea.clear();
     // Both area maps are emptied after the write, so their contents are gone once the page is on
     // disk.
     formObjInfo.scriptArea.clear();
   } //end of JSP method

   /**
    * Empty entry point; running the class directly does nothing.
    */
   public static void main(String args[]) {

   }

}
