/*
 * Holds the gathered state for one form: a name taken from an HTML file name, a title, raw maps
 * grouped by input kind, and maps plus fixed ID lists for named output areas. Every field is
 * public and starts empty or preset, so callers fill and read them directly.
 */
package genCode;

import java.util.HashMap;

public class FormObjInfo
{
	public String apName 	= "";
	public String apTitle	= "";
	/**
	 * These maps are raw, so keys and values are Object and callers must cast what they read.
	 */
	public HashMap txtObj	= new HashMap();
	public HashMap areObj	= new HashMap();
	public HashMap hidObj	= new HashMap();
	public HashMap selObj	= new HashMap();
	public HashMap chkObj	= new HashMap();
	public HashMap radObj	= new HashMap();
	public HashMap urlObj	= new HashMap();
	public HashMap fileObj	= new HashMap();
	public HashMap buttonObj= new HashMap();
	
	public HashMap objectArea						= new HashMap();
	public HashMap scriptArea						= new HashMap();
	/**
	 * Fixed script area IDs, with the submit check area first.
	 */
	public String[] scriptAreaID  					= new String[]{
														"CHECK_SUBMIT_AREA",
														"SCRIPT_AREA_1",
														"SCRIPT_AREA_2",
														"SCRIPT_AREA_3",
														"SCRIPT_AREA_4",
														"SCRIPT_AREA_5"};
	public HashMap htmlArea 						= new HashMap();
	public String[] htmlAreaID 						= new String[]{
														"HTML_AREA_1",
														"HTML_AREA_2",
														"HTML_AREA_3",
														"HTML_AREA_4",
														"HTML_AREA_5"};
	public HashMap javaArea 						= new HashMap();
	public HashMap objectMemberArea					= new HashMap();
	public HashMap requestToDataMemberArea			= new HashMap();
	public HashMap objectMethodArea					= new HashMap();
	public HashMap templateLoopArea					= new HashMap();
	public HashMap methodArea						= new HashMap();

	
  public FormObjInfo(String _apName)
  {
  	// replaceAll treats the escaped dot as a literal, so "order.html" gives "order"; every ".html"
  	// in the name is removed, not just a suffix, and a null argument throws NullPointerException.
  	this.apName = _apName.replaceAll("\\.html", "");
  }
  
  /**
   * Empty entry point, so running the class does nothing.
   */
  public static void main(String args[])
  {
  }
}
