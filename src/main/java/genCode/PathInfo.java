/*
 * Holds the generator's configuration as public String fields filled by reflection from the
 * properties file, and checkPath verifies that each directory and template path exists before
 * generation starts.
 */
package genCode;

import java.io.File;

public class PathInfo
{
	public String		SYSTEM_ID		= "";
	public String		WORK_DIR		= "";
	/**
	 * Paths here are joined to file names by plain concatenation, so the source and destination
	 * directories need a trailing separator.
	 */
	public String		SOUR_DIR		= "";
	public String		SOUR_DIR_POP	= "";
	/**
	 * Page-name pattern without an extension, where * matches one or more characters and _ exactly
	 * one.
	 */
	public String		AP_NAME			= "";
	public String		TEMPLATE_JSP	= "";
	public String		TEMPLATE_JSP_POP= "";
	public String		TEMPLATE_AP		= "";
	public String		TEMPLATE_AP_1		= "";
	public String		DEST_DIR		= "";
	public String		DEST_JSP_DIR	= "";
	
	
	public PathInfo()
	{
	}
	
	/**
	 * Tests the nine path fields one after another without stopping at the first failure, printing
	 * a line for each missing one, so a single run reports every bad setting; SYSTEM_ID and
	 * AP_NAME are not checked.
	 */
	public boolean checkPath()
	{
		boolean retVal = true;
		
		File file = null;
		
    file = new File(WORK_DIR);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("WORK_DIR >>> "+WORK_DIR+" >>> 不存在"));
    }
    
    file = new File(SOUR_DIR);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("SOUR_DIR >>> "+SOUR_DIR+" >>> 不存在"));
    }
    
    file = new File(SOUR_DIR_POP);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("SOUR_DIR_POP >>> "+SOUR_DIR_POP+" >>> 不存在"));
    }
    
    file = new File(TEMPLATE_JSP);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("TEMPLATE_JSP >>> "+TEMPLATE_JSP+" >>> 不存在"));
    }

    file = new File(TEMPLATE_JSP_POP);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("TEMPLATE_JSP_POP >>> "+TEMPLATE_JSP_POP+" >>> 不存在"));
    }

    file = new File(TEMPLATE_AP);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("TEMPLATE_AP >>> "+TEMPLATE_AP+" >>> 不存在"));
    }

    file = new File(TEMPLATE_AP_1);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("TEMPLATE_AP_1 >>> "+TEMPLATE_AP_1+" >>> 不存在"));
    }

    file = new File(DEST_DIR);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("DEST_DIR >>> "+DEST_DIR+" >>> 不存在"));
    }
    
    file = new File(DEST_JSP_DIR);
    if( file.exists() == false ) 
    {
			retVal = false;
			System.out.println(("DEST_JSP_DIR >>> "+DEST_JSP_DIR+" >>> 不存在"));
    }
    
    return retVal;
		
	}
}
