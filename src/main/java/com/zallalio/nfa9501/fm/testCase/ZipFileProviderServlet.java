/*
 * Serves files from a drop directory over HTTP. Clients can list the files in a per-city
 * subdirectory, download one of them, or delete one. Both doGet and doPost pass the request to
 * processRequest. processRequest first validates CityID, ActionType and FileName through
 * checkParameters, which uses isPlainName to keep names inside the base directory, and then
 * branches on ActionType. The base directory is written only in init and read by every request.
 * Validation and exception replies are plain text that starts with "0:".
 */
package com.zallalio.nfa9501.fm.testCase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ZipFileProviderServlet extends HttpServlet {
	private static final long serialVersionUID = 1L; 
	/**
	 * Default base directory, replaced in init when the FileDropDir init parameter is present.
	 */
	private String fileDropDir = "C:\\AP95\\FileDrop\\";
	
	/** 
	 *  初始化
	 * 
	 * @param config 
	 * 			ServletConfig
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		if(config.getInitParameter("FileDropDir") != null) fileDropDir = config.getInitParameter("FileDropDir");
	}
	
	public void destroy() {
		
	}	
	
	/** 
	 * 
	 * @param request 
	 * 			servlet request
	 * @param response 
	 * 			servlet response 
	 */
	protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException ,UnsupportedEncodingException{
		// Must run before the first getParameter call, because the request body is decoded once at
		// that point.
		request.setCharacterEncoding("UTF-8"); 
		response.setContentType("text/html;charset=utf-8");
		
		String CityID = request.getParameter("CityID");
		String ActionType = request.getParameter("ActionType");
		String FileName = request.getParameter("FileName");  
		
		PrintWriter out = null;
		
		try{
			//解析參數
			String checkResult = checkParameters(CityID,ActionType,FileName);
			// An empty string means every check passed. Any other value is an error message that
			// becomes the whole reply.
			if(!checkResult.equals("")){
				out = response.getWriter();
				out.println(checkResult);
				out.flush();
				out.close();
			}else{ 
				// ActionType is non-null here, because checkParameters throws when CityID is valid
				// and ActionType is missing.
				if(ActionType.equals("getFileList")){
					System.out.println("取得衛生署檔案名稱清單");
					File dir = new File(fileDropDir, CityID);
					// list returns null when the city directory is missing or unreadable. The loop
					// then throws, and the outer catch replies with the exception message.
					String fileNames[] = dir.list();
					StringBuffer sb = new StringBuffer();
					String sepChar = ""; 
					for(int i=0;i<fileNames.length;i++){
						sb.append(sepChar + fileNames[i]);
						sepChar = "@";
					}
					/*-------------------------------------------
					 * 	 Server 通知 Client
					 * ------------------------------------------*/
					response.reset(); 
					// reset cleared the content type set at the start, so it is set again before
					// writing.
					response.setContentType("text/html;charset=utf-8");
					byte[] b = sb.toString().getBytes("utf-8");
					ServletOutputStream os = response.getOutputStream();
					try {
						os.write(b,0,b.length);
					} catch (Exception e) {
						System.out.println("發生寫出異常!");
						e.printStackTrace();
					}
					os.close();
				}else if(ActionType.equals("getFile")){//衛生署 再取得檔案列表後呼叫此方法，取得 File 下載
					
					// Both CityID and FileName passed isPlainName, so this resolves directly
					// inside the city directory.
					File file = new File(new File(fileDropDir, CityID), FileName);
					if(file != null && file.exists()){ 
						System.out.println("取得衛生署檔案資料:"+file);
					
						/*-------------------------------------------
						 * 	 Server 開始寫 File 到 Client 端
						 * ------------------------------------------*/
						response.reset(); 
						// URLEncoder applies form encoding, so "a b.zip" is sent as "a+b.zip".
						response.addHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(file.getName(),"utf-8")+"\"");
						response.setContentType("application/zip;charset=utf-8"); 
						
						//下載檔案開始
						InputStream  inStream = new FileInputStream(file);
						// Copies in 100-byte chunks. read returns -1 at end of file, which ends
						// the loop.
						byte[] b = new byte[100];
						int len;
						ServletOutputStream os = response.getOutputStream();
						// Write failures are logged and swallowed, so both streams are still
						// closed afterwards.
						try {
							while((len = inStream.read(b)) > 0 )
								os.write(b,0,len);
						} catch (Exception e) {
							System.out.println("發生寫出異常!");
							e.printStackTrace();
						}
						inStream.close();
						os.close();
					}else{ 
						out = response.getWriter();
						out.println("file not exist!");
						out.flush();
						out.close();
					}
				}else if(ActionType.equals("Delete")){
					File file = new File(new File(fileDropDir, CityID), FileName);
					// The return value of delete is not used. Success is decided by checking
					// existence again.
					file.delete();
					file = new File(new File(fileDropDir, CityID), FileName);
					//刪除檔案判斷
					String responseMessage = ""; 
					if(file.exists()){
						responseMessage = "1:delete Fail";
					}else{ 
						responseMessage = "0:delete Success";
					}
					
					response.reset(); 
					response.setContentType("text/html;charset=utf-8");
					// Both possible messages are ASCII, so the platform charset gives the same
					// bytes as the declared UTF-8.
					byte[] b = responseMessage.getBytes();
					ServletOutputStream os = response.getOutputStream();
					try {
						os.write(b,0,b.length);
					} catch (Exception e) {
						System.out.println("發生寫出異常!");
						e.printStackTrace();
					}
					os.close();
				}
			}
		}catch(Exception e){ 
			// Any exception thrown by validation or by an action ends here and is answered as "0:"
			// plus its message.
			e.printStackTrace(); 
			out =  response.getWriter();
			out.println("0:發生錯誤："+e.getMessage());
			out.flush();
			out.close();
		}
	}
	
	/**
	 * servlet 解析 input 參數
	 * 
	 * @param CityID
	 * @param ActionType
	 * @param FileName
	 * @return response message
	 * @throws Exception
	 */
	private String checkParameters(String CityID,String ActionType,String FileName)throws Exception{
		// Checks run in order and only the first failure is reported. FileName is required only
		// for getFile and Delete; getFileList ignores it.
		String rspMessage = "";
			
		//檢核 CityID
		if(CityID == null){
			rspMessage = "0:未指定縣市參數:CityID!";
		}else if(!isPlainName(CityID)){
			rspMessage = "0:無法識別的參數:CityID";
		}else{
			// A null ActionType makes this call throw, and the exception goes to the caller's
			// catch.
			if(ActionType.equals("getFile") || ActionType.equals("Delete")){
				if(FileName == null){
					rspMessage = "0:未指定檔案名稱參數:FileName";
				}else if(!isPlainName(FileName)){
					rspMessage = "0:無法識別的參數:FileName";
				}
			}else if(!ActionType.equals("getFileList")){
				rspMessage = "0:無法識別的參數:ActionType";
			}
		}
		System.out.println("rspMessage==="+rspMessage);
		
		return rspMessage;
	}

	/**
	 * 檢核名稱不含路徑符號，避免存取指定目錄以外的檔案
	 * 
	 * @param name
	 * @return boolean
	 */
	private boolean isPlainName(String name){
		// Rejects '/', '\\', ':' and names that are exactly "." or "..". For example "..\\x" fails
		// on the backslash, while "a..b" passes. Callers check for null first.
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0
				&& !name.equals(".") && !name.equals("..");
	}

	/**
	 * response message
	 * 
	 * @param info
	 * @return String
	 */
	private String getInfoHtml(String info) {
		// Builds an HTML page showing info in red above a back button. info is inserted without
		// escaping.
		StringBuffer sb = new StringBuffer();
		sb.append("<%@page contentType='text/html;charset=utf-8'%>");
		sb.append("<body>");
		sb.append("<form>");
		sb.append("<table width='100%'>");
		sb.append("<tr>");
		sb.append("<td align='center'>");
		sb.append("<font color='red' size='12'>" + info + "</font>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td align='center'>");
		sb.append("<input type='button' name='back' value='返回' onclick=window.history.back();>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</form>");
		sb.append("</body>");

		return sb.toString();
	}
	
	/** 
	 * 
	 * @param request 
	 * 			servlet request
	 * @param response
	 * 			servlet response
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET and POST share one handler, so parameters may arrive in the query string or the form
		// body.
		processRequest(request, response);
	}
	
	/** 
	 * @param request 
	 * 			servlet request
	 * @param response
	 * 			servlet response
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getServletInfo() {
		return "最重要是大家可以在一起!";
	}
}
