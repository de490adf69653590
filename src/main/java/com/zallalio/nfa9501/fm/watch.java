/*
 * Serves a file picked by the fileIndex request parameter: it connects to a database with a
 * connection string read from platform.ini, lets FileManager write the matching file under the web
 * app's log/tmpData folder, streams it to the client as an attachment and then deletes the
 * temporary copy. init fills the shared paths and the settings key, and getg_InitDataStorage_1
 * loads and caches the connection string on first use. Each request opens its own connection and
 * disconnects it in finally. doGet and doPost both call processRequest; _processRequest, which
 * forwards to the temporary file's URL instead, is called by neither. A missing parameter, a
 * missing file or an error is answered with a message page from getInfoHtml.
 */
package com.zallalio.nfa9501.fm;

import com.zallalio.nfa9501.Utility.mdsDB95;
import com.zallalio.mdsDBI;
import com.zallalio.mdsDirFile;
import com.zallalio.mdsString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * watch :依 fileIndex 取得檔案,暫存於 log/tmpData 後以下載方式回傳.
 */

public class watch extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Cached connection string, static and so shared by every instance. It stays null while the
	 * configured key is absent from platform.ini, so each later lookup tries the file again.
	 */
	private static String g_InitDataStorage_1 = null;
	/**
	 * Full path of platform.ini, set by init and read by the static getg_InitDataStorage_1.
	 */
	private static String g_iniFilename = "" ;
	/**
	 * Name of the property key looked up in platform.ini, not the connection string itself.
	 */
	private static String DataStorage_1 = "" ;
	/**
	 * Absolute folder for temporary downloads, set in init before any request uses it.
	 */
	String tmpFileSaveLocation="";
   
	public watch() {
    	super();
    }
    
    /*
	 * 讀取連接DB的參數
	 */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        
        // The init parameter only picks which platform.ini key to read; when it is empty the key
        // "DataStorage_1" is used.
        DataStorage_1 = getServletConfig().getInitParameter("InitDataStorage");
        if(DataStorage_1 ==null || DataStorage_1.equals("") ){
        	System.out.println("warning:未於web.xml設定com.mds.nfa9501.fm.watch SERVLET param-name:InitDataStorage 的參數值");
        	DataStorage_1 = "DataStorage_1";
        }
        System.out.println("取用的DB連線參數為:"+DataStorage_1);

        String path = config.getServletContext().getRealPath("");
        // Built from the web app's real root, so a root of /app gives
        // /app/WEB-INF/classes/conf/platform.ini.
        String filePath = path+File.separator+"WEB-INF"+File.separator+"classes"+File.separator+"conf"+File.separator;
        g_iniFilename = filePath + "platform.ini" ;
        
        // mkdirs also creates any missing parent folders, so log and tmpData are made together on
        // first start.
        tmpFileSaveLocation = path+"/log/tmpData";
        File file = new File(tmpFileSaveLocation);
        if(!file.exists()){
        	file.mkdirs();
        }
        System.out.println("透過watch servlet 取得的檔案會暫存於:"+file.getAbsoluteFile());
        
        System.out.println("記得要定時清理喔 ，謝謝!");
    }
    
    /**
     * An unreadable platform.ini is ignored, which leaves properties empty. getProperty then
     * returns null, and that null is cached and returned as the connection string.
     */
    private static String getg_InitDataStorage_1(){
    	String rtnConnectionStr = "";
    	if (g_InitDataStorage_1 == null) {
    		Properties properties = new Properties();
			try(InputStream in = new FileInputStream(g_iniFilename)){
				properties.load(in);
			}catch(IOException e){
			}
			g_InitDataStorage_1 = properties.getProperty(DataStorage_1);
			if(g_InitDataStorage_1 == null){
				System.out.println("無法取得:"+DataStorage_1+" 設定資訊!");
			}
			rtnConnectionStr = g_InitDataStorage_1;
		} else {
			rtnConnectionStr = g_InitDataStorage_1;
		}
    	System.out.println("rtnConnectionStr==" +rtnConnectionStr);
	    return rtnConnectionStr;
    }
    
    public void destroy() {
    }
    
    /**
     * Each call makes a new mdsDB95 connection, which the caller must disconnect. The stored
     * string is split on the "(^w^)" separator before it is handed to connect.
     */
    private mdsDBI getMdsDB() throws Exception {
    	mdsDBI mdsdb = new mdsDB95();
    	mdsdb.connect(mdsString.sepString(getg_InitDataStorage_1(),new String[]{"(^w^)"},false));
    	return mdsdb;
    }
    
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException, UnsupportedEncodingException {
    	// 接收檔案下載伺服器之檔案連結
    	System.out.println("HttpServiceFaceOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
        // The encoding must be set before getParameter is first called, or fileIndex would not be
        // decoded as UTF-8.
        request.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=utf-8");
        String fileIndex = request.getParameter("fileIndex"); // 字串標記字碼群
        System.out.println("fileIndex=" + fileIndex);
        
        // Declared outside the try so that finally can still disconnect it when a later step
        // throws.
        mdsDBI _MdsDbExtend = null;
        try {
            // The connection is opened before fileIndex is checked, so even a request without the
            // parameter connects and disconnects.
            _MdsDbExtend = getMdsDB();
        	if(  fileIndex == null ){
            	PrintWriter out = response.getWriter();
                out.println(getInfoHtml("沒有指定參數名稱為fileIndex的值,無法取得檔案!"));
                out.flush();
                out.close();
        	}else{
            	
                FileManager _FileManager = new FileManager(_MdsDbExtend); // 以網址字串標記字碼群查詢並下載資料庫中檔案
                // The tmp subfolder is made before getFile runs, although getFile itself is given
                // the tmpData folder.
                File file = new File(tmpFileSaveLocation+"/tmp");
                if(!file.isDirectory()){
                	mdsDirFile.createDirectory(tmpFileSaveLocation + "/tmp");  // 在伺服器端暫存檔案路徑
                }
                file = _FileManager.getFile(fileIndex, tmpFileSaveLocation);
                // Both a null result and a path that is not on disk give the same "file not
                // exist!" page.
                if(file == null || !file.exists()){
                	PrintWriter out = response.getWriter();
                    out.println(getInfoHtml("file not exist!"));
                    out.flush();
                    out.close();
                }else{
                	System.out.println("取得檔案:"+file);
                	// 轉換回檔名並下載檔案
                    response.reset();
                    // The name is URL-encoded for the header, so "a b.pdf" is sent as "a+b.pdf".
                    response.addHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(file.getName(), "utf-8") + "\"");
                    InputStream inStream = new FileInputStream(file);
                    // Copies in 100-byte chunks. read returns -1 at the end of the file, which
                    // ends the loop.
                    byte[] b = new byte[100];
                    int len;

                    ServletOutputStream os = response.getOutputStream();
                    try {
                            // A failure while writing is only logged, so the streams are still
                            // closed and the temporary copy is still deleted below.
                            while ((len = inStream.read(b)) > 0) {
                                    os.write(b, 0, len);
                            }
                    } catch (Exception e) {
                    	System.out.println("發生寫出異常!");
                            e.printStackTrace();
                    }
                    
                    // Both streams are closed before delete runs, so the temporary file is no
                    // longer held open when it is removed.
                    inStream.close();
                    os.close();
    	            
                  //刪除暫存的檔案
    	            file.delete();
                }
        	}
        
        } catch (Exception e) {
            // Catches every failure, including a failed connect, and reports its message on the
            // info page and on the console.
            e.printStackTrace();
            PrintWriter out = response.getWriter();
            out.println(getInfoHtml("發生錯誤：" + e.getMessage()));
            out.flush();
            out.close();
            System.out.println(getInfoHtml("發生錯誤：" + e.getMessage()));
        	
        }finally{
        	// A failed disconnect is only logged, so it does not replace the response that was
        	// already written.
        	if(_MdsDbExtend != null){
    		   try{
    			   _MdsDbExtend.disconnect();
    		   }catch(Exception ee){
    			   ee.printStackTrace();
    		   }
    	    }
        } 
        
        
    }
    
    //****************************************************************************
    //	Function Name:		_processRequest
    // 	Input Parameter:
    //                   	HttpServletRequest  request, 請求
    //					  	HttpServletResponse response 回應                              
    //	Return Parameter:		null
    //	Description:		透過forward 請求 "/log/tmpData/tmp/" 
    //*****************************************************************************

    protected void _processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException, UnsupportedEncodingException {
    	// 接收檔案下載伺服器之檔案連結
    	System.out.println("HttpServiceFaceOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
        // Same steps as processRequest, but the response content type is not set here, because the
        // forwarded resource supplies its own.
        request.setCharacterEncoding("UTF-8");
        String fileIndex = request.getParameter("fileIndex"); // 字串標記字碼群
        System.out.println("fileIndex=" + fileIndex);
        
        mdsDBI _MdsDbExtend = null;
        try {
            _MdsDbExtend = getMdsDB();
        	if(  fileIndex == null ){
            	PrintWriter out = response.getWriter();
                out.println(getInfoHtml("沒有指定參數名稱為fileIndex的值,無法取得檔案!"));
                out.flush();
                out.close();
        	}else{
            	
                FileManager _FileManager = new FileManager(_MdsDbExtend); // 以網址字串標記字碼群查詢並下載資料庫中檔案
                File file = new File(tmpFileSaveLocation+"/tmp");
                if(!file.isDirectory()){
                	mdsDirFile.createDirectory(tmpFileSaveLocation + "/tmp");  // 在伺服器端暫存檔案路徑
                }
                file = _FileManager.getFile(fileIndex, tmpFileSaveLocation);
                if(file == null || !file.exists()){
                	PrintWriter out = response.getWriter();
                    out.println(getInfoHtml("下載檔案不存在!"));
                    out.flush();
                    out.close();
                }else{
                	
                	// 轉送至暫存檔案的位址
                	System.out.println("file="+file.getAbsolutePath()+":"+file.getName());   
            		// The dispatcher path is relative to the web app root, so it reaches the file
            		// only if getFile put it in log/tmpData/tmp under that name. The temporary
            		// file is not deleted on this path.
            		RequestDispatcher dispatcher = request.getRequestDispatcher("/log/tmpData/tmp/"+file.getName());  
                    dispatcher.forward(request, response); 
                    
                }
        	}
        
        } catch (Exception e) {
            e.printStackTrace();
            PrintWriter out = response.getWriter();
            out.println(getInfoHtml("發生錯誤：" + e.getMessage()));
            out.flush();
            out.close();
        	
        }finally{
        	if(_MdsDbExtend != null){
    		   try{
    			   _MdsDbExtend.disconnect();
    		   }catch(Exception ee){
    			   ee.printStackTrace();
    		   }
    	    }
        } 
    }
    /**
     * Wraps info in large red text with a back button that calls window.history.back(). The
     * opening page-directive fragment is written into the output as plain text.
     */
    private String getInfoHtml(String info)
    {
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
     * GET and POST are handled the same way.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    public String getServletInfo() {
        return "最重要是大家可以在一起!";
    }
}
