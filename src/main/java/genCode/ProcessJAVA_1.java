/*
 * Generates a form's "_1.java" source by expanding a template and splicing back code a programmer
 * added to the previous output. genJAVA_1 loads the template lines into templateList and pulls the
 * LOOP_AREA sections into formObjInfo.templateLoopArea. It then repeats each section once per
 * button and URL key, and saves the programmer-written marker regions of the existing output file
 * into formObjInfo.methodArea. writeJAVA_1 must run afterwards: it swaps each placeholder line for
 * those saved lists, fills in system fields, writes the file and clears both maps.
 */
package genCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 將新的內容寫入JAVA_1
 * 改過的資料會存在templateList中
 * 並寫入檔案
 */
public class ProcessJAVA_1 {

       /**
        * Lines of the template; genJAVA_1 loads it and writeJAVA_1 rewrites it in place before
        * writing it out.
        */
       PathInfo pathInfo;
       FormObjInfo formObjInfo;
       ArrayList templateList;
       /**
        * Lines of the previously generated file, read only to recover programmer-written regions.
        */
       ArrayList oldFileList;

       public ProcessJAVA_1(PathInfo pathInfo,FormObjInfo formObjInfo){
         this.pathInfo=pathInfo;
         this.formObjInfo=formObjInfo;
       }

       /**
        * 產生JAVA_1的模版資料
        */
       public void genJAVA_1()  throws Exception {

         //模版從TEMPLATE_AP_1中讀出
         templateList=Tools.getFileContent(pathInfo.TEMPLATE_AP_1);


         String tag="LOOP_AREA";
         // When checkTag reports false, generation stops here and templateLoopArea and methodArea
         // stay unfilled.
         if(!Tools.checkTag(templateList,formObjInfo.templateLoopArea, tag)){
           return;
         }

         //將LOOP_AREA se之間的區域找出來
         Tools.findTagArea(templateList,formObjInfo.templateLoopArea, tag, false);
         //產生template區域內的資料
         genTemplateLoopArea(formObjInfo.templateLoopArea, tag);

         //將原來的java讀出,準備從裡面找出要保留的區域
         oldFileList=Tools.getFileContent(pathInfo.DEST_DIR + formObjInfo.apName + "_1.java");
         //尋找並將程式設計者寫的區域儲存在methodArea裡
         findMethodArea(oldFileList, formObjInfo.methodArea);

       } //end of genJAVA_1


       /**
        * pattern="LOOP_AREA"
        * 會去從templateLoopArea拉出區域
        * tag=LOOP_AREA_XXXXXX
        * 例如 LOOP_AREA_processRequest 的資料
        * 是在template中 <<LOOP_AREA_processRequest>> 之間的內容
        * 改變在template中設定的代號,還必須更改Tools.checkTag的內容
        *
        */
       private void genTemplateLoopArea(HashMap templateLoopArea, String tag){

         // Keys from both maps become the method names; a key in both appears once, since HashMap
         // keys are unique.
         HashMap newDataMap=new HashMap();
         newDataMap.putAll(formObjInfo.buttonObj);
         newDataMap.putAll(formObjInfo.urlObj);
         //按鈕資料和<a當結果的資料要放入urlObj
         String[] keys=Tools.getKeys(newDataMap);


         //模版資料
         ArrayList templateList=(ArrayList)templateLoopArea.get(tag + "_processRequest");
         // The local templateList shadows the field: these two lists are the ones stored in
         // templateLoopArea, not the whole template.
         ArrayList templateList2=(ArrayList)templateLoopArea.get(tag + "_method");
         //新資料
         ArrayList newDataList=new ArrayList();
         ArrayList newDataList2=new ArrayList();

         //開始對新資料組合ＪＡＶＡ碼
         for(int i=0;i<keys.length;i++){
           //表模版資料
           //將<<METHOD_NAME>>用物件名稱取代掉
           for(int j=0;j<templateList.size();j++){
              String str=templateList.get(j).toString();
              // Each key gets a full copy of the template, so two keys and a 3-line template give
              // 6 lines, grouped in the key order from getKeys.
              newDataList.add(str.replaceAll("<<METHOD_NAME>>", keys[i]));
           }
           //表method段落的模板
           for(int j=0;j<templateList2.size();j++){
             String str=templateList2.get(j).toString();
             newDataList2.add(str.replaceAll("<<METHOD_NAME>>", keys[i]));
           }
         } //end for key

         // Refilling the same list objects rather than storing new ones is what leaves
         // templateLoopArea holding the expanded lines that writeJAVA_1 splices in; with no keys
         // both lists end up empty.
         templateList.clear();
         templateList.addAll(newDataList);
         templateList2.clear();
         templateList2.addAll(newDataList2);

       } //end of genTemplateLoopArea


       /**
        * 尋找系統設計者撰寫的程式碼
        *  PROGRAMMER_WRITE_AREA
        *  PROGRAMMER_WRITE_EXCEPTION_AREA
        *  抓取 如下mehod內的資料
        *  <<_load....
        *  <<_fillFormBean>>
        *  <<_pageSelect>>
        *  <<_parseData>>
        *  <<_methods>>
        *
        *  程式設計者所撰寫的資料存放在formObjInfo.methodArea中
        */
       private void findMethodArea(ArrayList templateList, HashMap methodArea) {

                 HashMap newDataMap=new HashMap();
                 newDataMap.putAll(formObjInfo.buttonObj);
                 newDataMap.putAll(formObjInfo.urlObj);

                 // The values are unused; only the keys matter, adding these fixed sections to the
                 // per-button and per-URL ones.
                 newDataMap.put("_load", ""); //load method
                 newDataMap.put("_fillFormBean", "");
                 newDataMap.put("_pageSelect", "");
                 newDataMap.put("_parseData", "");
                 newDataMap.put("_methods", "");

                 //取出所有key
                 String[] keys=Tools.getKeys(newDataMap);

                 //摘取的區域
                 ArrayList al=new ArrayList();

                 //--<<PROGRAMMER_WRITE_AREA_XXXXXX>>
                 //要找兩種tag//裡面可輸入程式設計者寫的程式碼
                 String[] tag={"PROGRAMMER_WRITE_AREA","PROGRAMMER_WRITE_EXCEPTION_AREA"};

                 for(int i=0;i<keys.length;i++){
                   for(int j=0;j<tag.length;j++){
                     //將tag代號組合起來
                     String strBegin="//--<<" + tag[j] + keys[i] + ">>";
                     // For key _load and the first tag the markers are
                     // //--<<PROGRAMMER_WRITE_AREA_load>> and //--<</PROGRAMMER_WRITE_AREA_load>>;
                     // the region is stored in formObjInfo.methodArea under
                     // PROGRAMMER_WRITE_AREA_load, which writeJAVA_1 matches against a template
                     // line <<PROGRAMMER_WRITE_AREA_load>>.
                     String strEnd="//--<</" + tag[j] + keys[i] + ">>";
                     //取得資料
                     al=Tools.getTagArea((ArrayList)templateList.clone(), strBegin, strEnd, true);
                     //如果資料中已不包含 TAG 那就將tag放入al中
                     if(al.size()==0){
                        // When the old file has no such region, an empty marker pair is stored so
                        // the written file carries markers to be found on the next generation.
                        al.add("\t\t\t" + strBegin);
                        al.add("\t\t\t" + strEnd);
                     }
                     //這些資料放入methodArea中
                     formObjInfo.methodArea.put(tag[j] + keys[i], al);
                   } //end for j
                 } //end for i

          }//end of findMethodArea


     /**
      * templateLoopArea
      * 資料在這裡
      * TAG:LOOP_AREA<><>  的TAG來尋找
      * <<LOOP_AREA>><></LOOP_AREA>>的來尋找
      * 如果遇到尋找此TAG就會放入整個ARRAYLIST
      * LOOP_AREA_XXXXXXXXX(特指的).HashMap
     */
       public void writeJAVA_1() throws Exception {

           String[] keys = null;
           //找LOOP_AREA
           keys = Tools.getKeys(formObjInfo.templateLoopArea);


           //改完的資料寫入templateList中[這裡可以注意要修改的段落TAG]<<TAG名稱>>
           for (int i = 0; i < templateList.size(); i++) {
              String row = (String) templateList.get(i);
              Collection cc = null;
              for (int j = 0; j < keys.length && cc == null; j++) {
                // The trimmed line must equal the whole placeholder, the key is used as a regex
                // pattern, and the first matching key wins.
                if (row.trim().matches("<<" + keys[j] + ">>")) {
                   cc = (Collection) formObjInfo.templateLoopArea.get(keys[j]);
                }
              } //end for j
              if (cc != null) {
                 //將<<XXXX>>位置的row移除,將要回入的cc加入
                 templateList.remove(i);
                 templateList.addAll(i, cc);
                 // Skips past the inserted lines so they are neither rescanned nor given the
                 // system substitutions: a placeholder at 5 replaced by 3 lines sets i to 7 and
                 // scanning resumes at 8, while an empty list sets i to 4 so the line shifted into
                 // 5 is checked.
                 i = i + cc.size() - 1;
              }
              //一般的系統資訊
              else {
                // Only lines that are not loop-area placeholders get SYSTEM_ID and AP_NAME filled
                // in.
                row=row.replaceAll("<<SYSTEM_ID>>", pathInfo.SYSTEM_ID);
                row=row.replaceAll("<<AP_NAME>>", formObjInfo.apName);
                templateList.set(i,row);
              }
           }



           //開始置入程式設計者所編的程式段落
           keys = Tools.getKeys(formObjInfo.methodArea);

           //改完的資料寫入templateList中[這裡可以注意要修改的段落TAG]<<TAG名稱>>
           for (int i = 0; i < templateList.size(); i++) {
              // This pass runs on the already expanded list, so programmer-region placeholders can
              // come from the template or from loop-area lines inserted above.
              String row = (String) templateList.get(i);
              Collection cc = null;
              for (int j = 0; j < keys.length && cc == null; j++) {
                if (row.trim().matches("<<" + keys[j] + ">>")) {
                   cc = (Collection) formObjInfo.methodArea.get(keys[j]);
                }
               } //end for j
               if (cc != null) {
                 //將<<XXXX>>位置的row移除,將要回入的cc加入
                 templateList.remove(i);
                 templateList.addAll(i, cc);
                 i = i + cc.size() - 1;
               }
            }

           //將資料寫入檔案中
           Tools.writeFileContent(pathInfo.DEST_DIR + formObjInfo.apName + "_1.java", templateList);
           //程式段資料...將hashmap(already modify)清空
           formObjInfo.templateLoopArea.clear();
           // Both maps are emptied after the file is written, so each write needs a fresh
           // genJAVA_1 to refill them.
           formObjInfo.methodArea.clear();


     } //end of writeJAVA_1


        public static void main(String args[]) {

    }

}
