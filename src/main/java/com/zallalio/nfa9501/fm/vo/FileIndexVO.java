/*
 * Plain holder for one file-index row; every public String field starts as "" and there is no
 * behaviour.
 */
package com.zallalio.nfa9501.fm.vo;

public class FileIndexVO
{
	public String FILEINDEX = "";
	public String SRVSEQ = "";
	public String FILEPATH = "";
	public String FILENAME = "";
	public String FILESIZE = "";
	public String RECSTA = "";
	public String LDATA = "";	
	public String LUSER = "";
	public String REALFILENAME = "";
    public FileIndexVO() { super(); }
}
