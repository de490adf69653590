package genCode;

import java.io.File;

public class GenCode
{
	protected	PathInfo		pathInfo	= new PathInfo();
	
		
	public void doing(String type) throws Exception
	{

		//檢查輸入的AP_NAME
		if( pathInfo.AP_NAME.indexOf(".") != -1 )
		{
			System.out.println(("請不要加副檔名>>>"+pathInfo.AP_NAME.substring(pathInfo.AP_NAME.indexOf("."))));
			return;
		}
		
		//將*、_轉成正規表示式
		String regex = pathInfo.AP_NAME.replaceAll("\\*",".\\+");
		regex = regex.replaceAll("_", ".")+"\\.html";
		
		String path = pathInfo.SOUR_DIR;
		if( type.equals("POP") )
		{
			path = pathInfo.SOUR_DIR_POP;
		}
		
		File file = new File(path);
		
  	String[] listFile = file.list();
  	int num = 0;
  	for(int i=0; i<listFile.length; i++ )
  	{
  		String strAPname = listFile[i];
  		
  		if( strAPname.matches( regex ) == false ) continue;
   		
  		System.out.println(("strAPname = "+path+strAPname));
  		num++;
      FormObjInfo formObjInfo = new FormObjInfo(strAPname);  

  		ProcessHTML processHTML = new ProcessHTML(pathInfo, formObjInfo, type);
  		processHTML.analyzeHTML();
  		
  		ProcessJSP processJSP = new ProcessJSP(pathInfo, formObjInfo, type);
  		processJSP.genJSP();
  		processJSP.writeJSP();
  		
  		ProcessJAVA processJAVA = new ProcessJAVA(pathInfo, formObjInfo);
  		processJAVA.genJAVA();
  		processJAVA.writeJAVA();
  		
  		ProcessJAVA_1 processJAVA_1 = new ProcessJAVA_1(pathInfo, formObjInfo);
  		processJAVA_1.genJAVA_1();
  		processJAVA_1.writeJAVA_1();
  		
   	}
  	System.out.println((">>>>>>> "+type+" 共 "+num+" 支程式 GenCode 完成"));
		
	}
}
