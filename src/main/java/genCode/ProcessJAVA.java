/*
 * Turns the form objects collected in FormObjInfo into Java source lines and writes them into a
 * copy of the TEMPLATE_AP file. genJAVA stores five named line lists in javaArea, draining three
 * other maps of FormObjInfo along the way. writeJAVA then swaps each <<KEY>> placeholder line in
 * the template for its list, fills <<SYSTEM_ID>> and <<AP_NAME>> elsewhere, writes the result and
 * clears javaArea, so genJAVA must run first.
 */
package genCode;

import genCode.Objects.Table;

import java.util.ArrayList;
import java.util.Collection;

public class ProcessJAVA
{
	PathInfo		pathInfo;
	FormObjInfo	formObjInfo;
	public ProcessJAVA(PathInfo _pathInfo, FormObjInfo _formObjInfo)
	{
		this.pathInfo		= _pathInfo;
		this.formObjInfo= _formObjInfo;
	}
	
	public void genJAVA() throws Exception
	{
		//==========================================================================
		//處理程式需要的資料區(DATA MEMBER)
		//==========================================================================
		formObjInfo.javaArea.put(
			"DATA_MEMBER_AREA",
			this.getDataMemberArea());
		
		formObjInfo.javaArea.put(
			"REQUEST_TO_DATA_MEMBER_AREA",
			this.getRequestToDataMemberArea());
		
		
		//Table
		(new Table()).genJAVA(formObjInfo);
		
		//==========================================================================
		//處理程式需要的資料區(OBJECT MEMBER)
		//==========================================================================
		formObjInfo.javaArea.put(
			"OBJECT_MEMBER_AREA",
			this.getObjectMemberArea());
		
		//==========================================================================
		//處理程式需要的資料區(REQUEST TO OBJECT MEMBER)
		//==========================================================================
		formObjInfo.javaArea.put(
			"REQUEST_TO_OBJECT_MEMBER_AREA",
			this.getRequestToObjectMemberArea());
		
		
		//==========================================================================
		//處理程式需要的資料區(OBJECT METHOD)
		//==========================================================================
		formObjInfo.javaArea.put(
			"OBJECT_METHOD_AREA",
			this.getObjectMethodArea());
		
	}	
	
	
	/**
	 * Emits a comment marker and then one public field per key for each input group, at one tab.
	 * The field type follows the group: String for _txt, _are, _hid and _url, platform.SelectInfo
	 * for _sel, ArrayList for _chk and _rad, and FileItem for _file. A txtObj key A gives \tpublic
	 * String A = "";.
	 */
	private ArrayList getDataMemberArea() throws Exception
	{
		String	tab		= "\t";
		String[]	keys	= new String[0];
		ArrayList	al 		= new ArrayList();
		
		//_txt
		al.add((tab+"//------------for _txt -------------"));
		keys = Tools.getKeys(formObjInfo.txtObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public String "+keys[i]+" = \"\";"));
		}
		
		//_are
		al.add((tab+"//------------for _are -------------"));
		keys = Tools.getKeys(formObjInfo.areObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public String "+keys[i]+" = \"\";"));
		}
		
		//_hid
		al.add((tab+"//------------for _hid -------------"));
		keys = Tools.getKeys(formObjInfo.hidObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public String "+keys[i]+" = \"\";"));
		}
		
		//_sel
		al.add((tab+"//------------for _sel -------------"));
		keys = Tools.getKeys(formObjInfo.selObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public platform.SelectInfo "+keys[i]+" = new platform.SelectInfo();"));
		}
		
		//_chk
		al.add((tab+"//------------for _chk -------------"));
		keys = Tools.getKeys(formObjInfo.chkObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public java.util.ArrayList "+keys[i]+" = new java.util.ArrayList();"));
		}
		
		//_rad
		al.add((tab+"//------------for _rad -------------"));
		keys = Tools.getKeys(formObjInfo.radObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public java.util.ArrayList "+keys[i]+" = new java.util.ArrayList();"));
		}
		
		//_url
		al.add((tab+"//------------for _url -------------"));
		keys = Tools.getKeys(formObjInfo.urlObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public String "+keys[i]+" = \"\";"));
		}
		
		//_file
		al.add((tab+"//------------for _file -------------"));
		keys = Tools.getKeys(formObjInfo.fileObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"public org.apache.commons.fileupload.FileItem "+keys[i]+" = null;"));
		}
		
		return al;
	}
	
	/**
	 * Emits, at two tabs, the statements that copy request values into the fields declared by
	 * getDataMemberArea, in the same group order; _url fields get no statements and no marker.
	 */
	private ArrayList getRequestToDataMemberArea() throws Exception
	{
		String	tab		= "\t\t";
		String[]	keys	= new String[0];
		ArrayList	al 		= new ArrayList();
		
		//_txt
		al.add((tab+"//------------for _txt -------------"));
		keys = Tools.getKeys(formObjInfo.txtObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"this."+keys[i]+" = request.getParameter(\""+keys[i]+"\");"));
		}
		
		//_are
		al.add((tab+"//------------for _are -------------"));
		keys = Tools.getKeys(formObjInfo.areObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"this."+keys[i]+" = request.getParameter(\""+keys[i]+"\");"));
		}
		
		//_hid
		al.add((tab+"//------------for _hid -------------"));
		keys = Tools.getKeys(formObjInfo.hidObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"this."+keys[i]+" = request.getParameter(\""+keys[i]+"\");"));
		}
		
		//_sel
		al.add((tab+"//------------for _sel -------------"));
		keys = Tools.getKeys(formObjInfo.selObj);
		for( int i=0; i<keys.length; i++ )
		{
			// A select left out of the request gets item "" instead of null.
			al.add((tab+"if(request.getParameter(\""+keys[i]+"\") != null)"));
			al.add((tab+"    this."+keys[i]+".item = request.getParameter(\""+keys[i]+"\");"));
			al.add((tab+"else"));
			al.add((tab+"    this."+keys[i]+".item = \"\";"));
		}
		
		//_chk
		al.add((tab+"//------------for _chk -------------"));
		keys = Tools.getKeys(formObjInfo.chkObj);
		for( int i=0; i<keys.length; i++ )
		{
			// Lists are cleared before refilling so values from an earlier request do not stay in
			// a reused object.
			al.add((tab+"this."+keys[i]+".clear();"));
			al.add((tab+"if(request.getParameterArrayList(\""+keys[i]+"\") != null)"));
			al.add((tab+"    this."+keys[i]+".addAll((java.util.Collection)request.getParameterArrayList(\""+keys[i]+"\"));"));
		}
		
		//_rad
		al.add((tab+"//------------for _rad -------------"));
		keys = Tools.getKeys(formObjInfo.radObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"this."+keys[i]+".clear();"));
			al.add((tab+"if(request.getParameterArrayList(\""+keys[i]+"\") != null)"));
			al.add((tab+"    this."+keys[i]+".addAll((java.util.Collection)request.getParameterArrayList(\""+keys[i]+"\"));"));
		}
		
		//_url 無需轉換
		
		
		//_file
		al.add((tab+"//------------for _file -------------"));
		keys = Tools.getKeys(formObjInfo.fileObj);
		for( int i=0; i<keys.length; i++ )
		{
			al.add((tab+"this."+keys[i]+" = request.getUploadItem(\""+keys[i]+"\");"));
		}
		
		return al;
	}
	
	
	/**
	 * Copies each list from objectMemberArea in getKeys order and removes it as it goes, leaving
	 * the map empty, so a second call yields an empty list; removing while looping works because
	 * keys is a separate array.
	 */
	private ArrayList getObjectMemberArea() throws Exception
	{
		ArrayList	al 		= new ArrayList();

		String[]	keys	= Tools.getKeys(formObjInfo.objectMemberArea);
		for( int i=0; i<keys.length; i++ )
		{
			al.addAll((Collection)formObjInfo.objectMemberArea.remove(keys[i]));
		}
		return al;
	}
	
	
	/**
	 * Drains requestToDataMemberArea the same way, even though its result goes under
	 * REQUEST_TO_OBJECT_MEMBER_AREA.
	 */
	private ArrayList getRequestToObjectMemberArea() throws Exception
	{
		ArrayList	al 		= new ArrayList();

		String[]	keys	= Tools.getKeys(formObjInfo.requestToDataMemberArea);
		for( int i=0; i<keys.length; i++ )
		{
			al.addAll((Collection)formObjInfo.requestToDataMemberArea.remove(keys[i]));
		}
		return al;
	}
	
	private ArrayList getObjectMethodArea() throws Exception
	{
		ArrayList	al 		= new ArrayList();

		String[]	keys	= Tools.getKeys(formObjInfo.objectMethodArea);
		for( int i=0; i<keys.length; i++ )
		{
			al.addAll((Collection)formObjInfo.objectMethodArea.remove(keys[i]));
		}
		return al;
	}

	public void writeJAVA() throws Exception
	{
		String[]	keys 		= Tools.getKeys(formObjInfo.javaArea);
		ArrayList	newJAVA = Tools.getFileContent(pathInfo.TEMPLATE_AP);
		
		//將各區域取代到指定的地方
		for(int i=0; i<newJAVA.size(); i++)
		{
			String row = (String)newJAVA.get(i);

			Collection cc = null;
			// The first javaArea key whose placeholder equals the trimmed row wins; matches treats
			// <<KEY>> as a regex and needs the whole trimmed row, so a placeholder sharing its
			// line with other text is not replaced.
			for( int j=0; j<keys.length && cc == null; j++ )
			{
				if( row.trim().matches("<<"+keys[j]+">>") )
				{
					cc = (Collection)formObjInfo.javaArea.get(keys[j]);
				}
			}

			if( cc != null )
			{
				newJAVA.remove(i);
				newJAVA.addAll(i, cc);
				// Skips past the inserted lines: a placeholder at 10 replaced by 3 lines fills 10
				// to 12, i becomes 12 and the loop moves to 13; an empty list makes i 9, so the
				// row that shifted into 10 is still read. Inserted lines are never scanned for
				// placeholders.
				i = i+cc.size()-1;				
			}
			else
			{
				// Rows that are not area placeholders get their <<SYSTEM_ID>> and <<AP_NAME>>
				// tokens filled in place.
				row = row.replaceAll("<<SYSTEM_ID>>", pathInfo.SYSTEM_ID);
				row = row.replaceAll("<<AP_NAME>>", formObjInfo.apName);
				newJAVA.set(i, row);
			}
		}
		
		Tools.writeFileContent (
			pathInfo.DEST_DIR+
			formObjInfo.apName+
			".java",
			newJAVA);

		// Clearing leaves the shared FormObjInfo with no Java areas for the next generator that
		// uses it.
		formObjInfo.javaArea.clear();		
	}	
	
	
	public static void main(String[] args)
	{
	}
}
