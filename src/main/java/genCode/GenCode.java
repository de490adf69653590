/*
 * Command-line driver of a code generator: main loads a UTF-8 properties file into PathInfo's
 * public fields and checks the paths, then doing picks the source HTML pages whose names match
 * AP_NAME. Each match gets a fresh FormObjInfo, which is passed in turn to ProcessHTML,
 * ProcessJSP, ProcessJAVA and ProcessJAVA_1. Each of these generates and writes its output before
 * the next page starts.
 */
package genCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Properties;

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
	
	/**
	 * 執行: java genCode.GenCode 設定檔 [POP]
	 * 設定檔(UTF-8)的鍵值為 PathInfo 的欄位名稱; 類型 POP 產生彈出視窗程式, 其他為一般程式
	 */
	public static void main(String[] args) throws Exception
	{
		if( args.length == 0 )
		{
			System.out.println("用法: genCode.GenCode 設定檔 [POP]");
			return;
		}
		GenCode genCode = new GenCode();
		Properties pp = new Properties();
		Reader reader = new InputStreamReader(new FileInputStream(args[0]), "UTF-8");
		pp.load(reader);
		reader.close();
		// Only keys equal to a public PathInfo field name are used; absent keys leave that field
		// at "", and extra keys are ignored.
		Field[] fields = PathInfo.class.getFields();
		for( int i=0; i<fields.length; i++ )
		{
			if( pp.getProperty(fields[i].getName()) != null )
				fields[i].set(genCode.pathInfo, pp.getProperty(fields[i].getName()));
		}
		if( genCode.pathInfo.checkPath() == false ) return;
		// Any second argument other than POP, or none, reads pages from SOUR_DIR instead of
		// SOUR_DIR_POP.
		genCode.doing(args.length > 1 ? args[1] : "");
	}
}
