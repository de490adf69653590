/*
 * Reads one source HTML page and copies its title and the contents of the configured tag areas
 * into the shared FormObjInfo, keyed by tag name, where later steps given the same object can read
 * them.
 */
package genCode;

import java.util.ArrayList;

public class ProcessHTML
{
	PathInfo		pathInfo;
	FormObjInfo	formObjInfo;
	String			type;
	String			fileName;
	public ProcessHTML(PathInfo _pathInfo, FormObjInfo _formObjInfo, String _type)
	{
		this.pathInfo		= _pathInfo;
		this.formObjInfo= _formObjInfo;
		this.type				= _type;
		this.fileName		= (this.pathInfo.SOUR_DIR+this.formObjInfo.apName+".html");
		
		if( this.type.equals("POP") )
		{
			this.fileName = (this.pathInfo.SOUR_DIR_POP+this.formObjInfo.apName+".html");
		}
		
	}
	
	public void analyzeHTML() throws Exception
	{
		
		ArrayList fileContent = Tools.getFileContent( fileName );
		
		//取得程式標題
		ArrayList al = Tools.getTagArea((ArrayList)fileContent.clone(),"title", false);
		// A page with no title leaves apTitle at its prior value.
		if( al != null && al.size() >= 1 )
		{
			formObjInfo.apTitle = (String)al.get(0);
		}
		System.out.println(("程式標題:"+formObjInfo.apTitle));
		
		//取得script
		for( int i=0; i<formObjInfo.scriptAreaID.length; i++ )
		{
			String key = formObjInfo.scriptAreaID[i];
			formObjInfo.scriptArea.put(
				key, 
				Tools.getTagArea((ArrayList)fileContent.clone(), key, false));
			
		}
		
		//取得html
		for( int i=0; i<formObjInfo.htmlAreaID.length; i++ )
		{
			String key = formObjInfo.htmlAreaID[i];
			formObjInfo.htmlArea.put(
				key, 
				Tools.getTagArea((ArrayList)fileContent.clone(), key, false));
			
		}		
		
	}
	
	public static void main(String[] args)
	{
	}
}
