/*
 * Holds a mix of setting-row and index-row columns as public Strings, and toString renders them as
 * labelled text lines.
 */
package com.zallalio.nfa9501.fm.vo;

public class FileInfo
{
		public String APID 			= "";
		public String PROTOCOL 		= "";
		public String DIR 			= "";
		public String ALLOWSPACE 	= "";
		public String USEDSPACE 	= "";
		public String ISUSE 		= "";
		public String BACKUPSRVSEQ 	= "";
		public String FILEIDXNAME 	= "";
		public String ROOTDIR 		= "";

		public String FILEINDEX 	= "";
		public String FILEPATH 		= "";
		public String FILESIZE 		= "";
		public String RECSTA 		= "";
		public String REALFILENAME = "";
		

	public FileInfo()
	{
	}
	
    /**
     * Builds one label:value line per field, each ended by CRLF, in declaration order; empty
     * fields still produce their label.
     */
    public String toString()
    {
		StringBuffer OutBuf = new StringBuffer();
        OutBuf.append(("系統識別碼:"+this.APID+"\r\n"));
        OutBuf.append(("協定名稱:"+this.PROTOCOL+"\r\n"));
        OutBuf.append(("存放目錄:"+this.DIR+"\r\n"));
        OutBuf.append(("允許空間 (K):"+this.ALLOWSPACE+"\r\n"));
        OutBuf.append(("已使用空間(K):"+this.USEDSPACE+"\r\n"));
        OutBuf.append(("是否為使用中:"+this.ISUSE+"\r\n"));
        OutBuf.append(("備份伺服器設定流水號:"+this.BACKUPSRVSEQ+"\r\n"));
        OutBuf.append(("檔案存放紀錄表名稱:"+this.FILEIDXNAME+"\r\n"));
        OutBuf.append(("檔案存放根目錄:"+this.ROOTDIR+"\r\n"));

        OutBuf.append(("檔案紀錄流水號:"+this.FILEINDEX+"\r\n"));
        OutBuf.append(("資料夾名稱:"+this.FILEPATH+"\r\n"));
        OutBuf.append(("檔案大小(K):"+this.FILESIZE+"\r\n"));
        OutBuf.append(("資料錄狀態 (D:刪除):"+this.RECSTA+"\r\n"));
        OutBuf.append(("檔名(原檔案名稱):"+this.REALFILENAME+"\r\n"));
        
        // The last line joins table name and index with "@", so FILEIDXNAME "IDX" and FILEINDEX
        // "7" give "IDX@7", and two empty fields give just "@".
        OutBuf.append(("檔案索引值:"+this.FILEIDXNAME+"@"+this.FILEINDEX+"\r\n"));
        return (OutBuf.toString());
      }	
  }
