/*
 * A manual test harness for FileManager against a database and an FTP server, driven by main. Each
 * FileManager test opens a connection with getMdsDB and builds a FileManager from that connection
 * and a system ID. It then calls putFile, getFile, deleteFile or getFileInfo, prints the outcome
 * and disconnects in finally. testIsFileInFtpServer uses FTPClient directly: it walks a remote
 * path, creating missing folders, and then looks for one file name. testRename checks local
 * File.renameTo with a non-ASCII target name.
 */
package com.zallalio.nfa9501.fm.testCase;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.zallalio.nfa9501.Utility.mdsDB95;
import com.zallalio.mdsDBI;
import com.zallalio.mdsString;
import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.FileManager;
import com.zallalio.nfa9501.fm.vo.FileInfo;

import java.io.File;

/**
 * FileManager 測試模組
 */
public class testFileManager {

	public static void main(String args[]) throws Exception{
		System.out.println("start.........");
		// main calls only this test. The other tests run only when called from here.
		testPutfile("DM","C:/tmp/456.txt");
		System.out.println("end.........");
	}
	
	/**
	 * 取得檔案資訊
	 */
	private static void testGetFileInfo(String sysID){
		mdsDBI db = null;
		try{
			db = getMdsDB();  
			// The FileManager uses this connection, so it must stay open until the test ends. That
			// is why disconnect happens in finally.
			FileManager _FileManager = new FileManager(db,sysID);
			String fileIndex = "FILEINDEX_RB_001@9916";  
			
			FileInfo _FileInfo = _FileManager.getFileInfo(fileIndex);
			System.out.println("_FileInfo:\r\n"+_FileInfo); 
			System.out.println("測試結束！");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Errors from disconnect are swallowed so they cannot replace the exception the test
			// already printed.
			if(db != null)try{db.disconnect();}catch(Exception ee){}
		}
	}
	
	/**
	 * 測試 FTP 伺服器上是否有指定的檔案
	 * 
	 * @throws Exception
	 */
	private static void testIsFileInFtpServer() throws Exception{
		FTPClient _ftp = null;
		_ftp = new FTPClient();
		_ftp.setRemoteHost("172.16.22.104");
		_ftp.setRemotePort(21);
		// connect runs outside the try, so quit is called only after a successful connect.
		_ftp.connect();
		try{
		_ftp.login("ftp_user", "ftp_password");
		_ftp.setType(FTPTransferType.BINARY); 
		
		//--------逐層切換目錄，不存在則建立---------
		String wspath = "/Apdata/RB/AAA";
		if(wspath != null && !wspath.trim().equals("")){
			// An absolute path splits with a leading empty string: "/Apdata/RB/AAA" gives "",
			// "Apdata", "RB", "AAA". The blank entry is skipped, so chdir starts from the login
			// directory.
			String folders[] = wspath.split("/"); 
			for(int i=0;i<folders.length;i++){
				if(!folders[i].trim().equals("")){
					// The current directory is listed again at each level. When mkdir fails, its
					// error is printed and chdir is still attempted.
					if(!isFolderExist(_ftp.dir("."),folders[i])){
						try{ _ftp.mkdir(folders[i]); }catch(Exception e){System.out.println(e.getMessage());}
					}
					_ftp.chdir(folders[i]);
				}
			}
		} 
		
		boolean isFileExists = false;  
		String dirInfo[] = _ftp.dir(".");
		// Looks for an exact match of the file name among the listing entries.
		for(int i=0;i<dirInfo.length;i++){
			if("_20080411152127703.xml".equals(dirInfo[i])){
				isFileExists = true;
				System.out.println("isFileExists="+isFileExists+dirInfo[i]); 
				break;
			}
		}
		}finally{
			_ftp.quit();
		}
	}
	
	/**
	 * 測試指定的目錄名稱是否存在
	 * 
	 * @param dirList
	 * 		  存在的目錄名稱
	 * @param folderName
	 * 		  指定的目錄名稱
	 * 
	 * @return boolean
	 */
	private static boolean isFolderExist(String[] dirList,String folderName){
		// Linear, case-sensitive scan. An empty list returns false.
		boolean exsist = false; 
		for(int i=0;i<dirList.length;i++){
			if(dirList[i].equals(folderName)){
				exsist = true;
				break;
			}
		}
		
		return exsist;
	}
	
	/**
	 * 測試依已知的 fileIndex 取回檔案
	 * 
	 * @param sysID
	 */
	private static void testIsFileExist(String sysID,String filePath){
		mdsDBI db = null;
		try{
			db = getMdsDB();  
			FileManager _FileManager = new FileManager(db,sysID);
			String fileIndex = "FILEINDEX_RB_001@9916"; 
			
			/*有檔案了~直接拿*/ 
			File file2 = _FileManager.getFile(fileIndex,"C:/tmp/456");
			if(file2.isFile() && file2.exists()) 
				System.out.println("檔案取回:"+file2);
			else 
				System.out.println("檔案取回失敗:"+file2);
			System.out.println("測試結束！");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)try{db.disconnect();}catch(Exception ee){}
		}
	}
	
	/**
	 * 測試檔案更名功能~請建立目錄 "C:\\tmp\\123" ，底下放入檔案 123.xml
	 */
	private static void testRename(){
		File file = new File("C:\\tmp\\123\\123.xml");
		File file2 = new File("C:\\tmp\\123\\陳大文檔名.xml");
		if(file.exists()){
			System.out.println("檔案存在:"+file);
		}
		if(file2.exists()){
			System.out.println("檔案存在:"+file2);
		}
		boolean isSuccess = false;
		
		// renameTo reports failure by returning false rather than by throwing.
		isSuccess = file.renameTo(file2);
		if(isSuccess)System.out.println("成功");
		else System.out.println("失敗");
	}
	
	/**
	 * 取得資料庫連線
	 * 
	 * @return mdsDBI
	 * @throws Exception
	 */
	private static mdsDBI getMdsDB() throws Exception{
		// The InitDataStorage system property overrides the built-in connection string. The value
		// is split by sepString at each "(^w^)" token before connect.
		String g_InitDataStorage = System.getProperty("InitDataStorage", "Oracle(^w^)172.16.22.15(^w^)1521(^w^)APDB10(^w^)db_user(^w^)db_password(^w^)(^w^)(^w^)(^w^)");
		mdsDBI mdsdb = new mdsDB95();
		mdsdb.connect(mdsString.sepString(g_InitDataStorage,new String[]{"(^w^)"},false));
		return mdsdb;
	}
	
	/**
	 * 存檔測試
	 */
	private static void testPutfile(String sysID,String filePath){
		mdsDBI db = null;
		try{
			db = getMdsDB();  
			FileManager _FileManager = new FileManager(db,sysID); 
		 
			File _file = new File(filePath);
			String fileIndex = "";  
			try{ 
				System.out.println("◆歸檔測試:"+_file.getAbsolutePath()); 
				// The returned index identifies the stored file and is later passed to deleteFile.
				fileIndex = _FileManager.putFile(_file);
				System.out.println("◆歸檔成功，fileIndex="+fileIndex); 
				//有檔案了~直接拿
				_file = _FileManager.getFile("FILEINDEX_DM_001@21332","C:/tmp/123");
				if(_file.isFile() && _file.exists()) 
					System.out.println("◆取回成功，fileIndex="+_file);
				else 
					System.out.println("◆取回失敗:"+_file);
				 
				// Runs only if putFile and getFile did not throw. Otherwise the stored file stays
				// on the server.
				_FileManager.deleteFile(fileIndex);
				System.out.println("◆刪除成功!");
			}catch(FMException fme){
				// Maps each FMException error type to a labelled line. Exceptions other than
				// FMException reach the outer catch.
				if(fme.getErrorType() == FMException.LOGIN_FILE_SERVER_FAILE)
					System.out.println("LOGIN_FILE_SERVER_FAILE:"+fme.getMessage());
				else if(fme.getErrorType() == FMException.ALLOW_SPACE_NOT_ENOUGHT)
					System.out.println("ALLOW_SPACE_NOT_ENOUGHT:"+fme.getMessage());
				else if(fme.getErrorType() == FMException.FILE_TRANSFER_FAILE)
					System.out.println("FILE_TRANSFER_FAILE:"+fme.getMessage()); 
				else if(fme.getErrorType() == FMException.FILE_RECDORE_NOT_FOUND)
					System.out.println("FILE_RECDORE_NOT_FOUND:"+fme.getMessage()); 
				else if(fme.getErrorType() == FMException.FILE_NOT_FOUND)
					System.out.println("FILE_NOT_FOUND:"+fme.getMessage());
				else if(fme.getErrorType() == FMException.FILE_OFF_LINE)
					System.out.println("FILE_OFF_LINE:"+fme.getMessage());  
				else
					System.out.println("UNKNOW_ERROR:"+fme.getMessage()); 
			}
		}catch(Exception e){
			System.out.println("其他錯誤~~~~~");
			e.printStackTrace(); 
		} finally{
			if(db != null)try{db.disconnect();}catch(Exception ee){}
		}
		System.out.println("測試結束！");
	}
	
	/**
	 * 取檔測試
	 * 
	 */
	private static void testGetFile(String sysID,String path,String fileIndex){
		System.out.println("測試取得檔案:sysID="+sysID+" path="+path+" fileIndex="+fileIndex);
		mdsDBI db = null;
		try{
			db = getMdsDB();  
			FileManager _FileManager = new FileManager(db,sysID);
			
			File _file = new File(path);
			// The target directory is created before getFile writes into it.
			if(!_file.exists())_file.mkdirs();
			
			/*有檔案了~直接拿*/ 
			File file2 = _FileManager.getFile(fileIndex,_file.getPath());
			if(file2.isFile() && file2.exists()) 
				System.out.println("檔案取回:"+file2);
			else
				System.out.println("檔案取回失敗:"+file2);
			System.out.println("測試結束！"); 
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)try{db.disconnect();}catch(Exception ee){}
		}
	}
	
	private static void test() throws Exception{
		mdsDBI db = null;
		try{
			//環境參數
			db = getMdsDB();  
			FileManager _FileManager = new FileManager(db,"DT_MSG");
		 
			//測試存檔 
			File dir = new File("C:\\AP95\\DT\\jsp");
			if(!dir.exists()){
				System.out.println("建立測試目錄:"+dir.getPath());
				dir.mkdirs();
			}
			
			File file1 = new File(dir.getPath(),"CORB.pdf");
			// This putFile overload takes a remote path ahead of the local file.
			String fileIndex = _FileManager.putFile("/ABCDEFG",file1); 
			System.out.println("fileIndex=="+fileIndex);
			
			//測試取檔
			File _file = new File("C:\\tmp\\123");
			if(!_file.exists())_file.mkdirs();
			
			System.out.println("\r\n刪除檔案:"+fileIndex); 
			
			System.out.println("測試結束！");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// disconnect is not wrapped here, so its exception propagates out of test, which
			// declares throws Exception.
			if(db != null)db.disconnect();
		}
	}
}
