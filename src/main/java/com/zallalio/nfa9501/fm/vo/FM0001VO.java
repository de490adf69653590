/*
 * Plain holder for one row of settings, with one public String per column; each starts as an empty
 * string, so a column never assigned reads as "" rather than null, and the class has no logic
 * beyond its no-argument constructor.
 */
package com.zallalio.nfa9501.fm.vo;

public class FM0001VO
{
		public String SRVSEQ = "";
		public String APID = "";
		public String PROTOCOL = "";
		public String IP = "";
		public String PORT = "";
		public String APPROVEDID = "";
		public String APPROVEDPWD = "";
		public String DIR = "";
		public String ALLOWSPACE = "";
		public String USEDSPACE = "";
		public String ISUSE = "";
		public String BACKUPSRVSEQ = "";
		public String FILEIDXNAME = "";
		public String ISHTTP = "";
		public String ISFTP = "";
		public String ISLOCAL = "";
		public String ISNEIGHBOR = "";
		public String ISMMS = "";
		public String ROOTDIR = "";
		public String HTTPURI = "";
		public String MMSURI = "";
		public String REMARK = "";
		public String RECSTA = "";
		public String LDATA = "";
		public String LUSER = "";
    public FM0001VO() { super(); }

}
