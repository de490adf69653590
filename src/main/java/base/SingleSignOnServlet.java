/*
 * Handles a single sign-on entry request; GET and POST both go to processRequest. It validates the
 * logintoken parameter, resolves the user ID and roles through Utility and loads the profile with
 * MdsUserProfileFactory. It then stores the token, profile, main frame URL and menu bar in the
 * session. On success the request is forwarded to the center page; on failure the error page
 * receives its text through the session attribute "message". The other request parameters are read
 * only for logging.
 */
package base;

import com.zallalio.nfa9501.SE.Utility;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 處理單一登入
 */
public class SingleSignOnServlet extends MdsAbstractServlet {

    //--- Protected Member
    protected String _encode = "UTF-8"; //--- 編碼
    protected String _errorPage = "jsp/base/error.jsp"; //--- 錯誤頁面

    /**
     * @param request Servlet之 Request物件
     * @param response Servlet之 Response物件
     * @throws ServletException 執行錯誤
     * @throws IOException IO 錯誤
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.info("<<< HTTP GET >>>");
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.info("<<< HTTP POST >>>");
        processRequest(request, response);
    }

    /**
     * @param request Servlet之 Request物件
     * @param response Servlet之 Response物件
     * @throws ServletException 執行錯誤
     * @throws IOException IO 錯誤
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        //--- 資料宣告
        String strLog = ""; //--- 處理狀態
        // Start time in milliseconds, used for the elapsed-time log line at the end.
        long beginTime = System.currentTimeMillis(); //--- 開始時間
        MdsRequest mdsRequest = new MdsRequest(request);
        // A session is created if none exists, since both the success and failure paths write
        // attributes to it.
        HttpSession session = request.getSession(true);

        // The encoding is set before any parameter is read.
        mdsRequest.setCharacterEncoding(_encode);

        String logintoken = mdsRequest.getParameter("logintoken");
        // A missing token is treated like an empty one and fails the check below.
        if (logintoken == null) {
            logintoken = "";
        }

        MdsUserProfile objUser = new MdsUserProfile();
        objUser.strRemoteAddr = mdsRequest.getRemoteAddr();

        //--- 資料宣告
        String APname = mdsRequest.getParameter("APname"); //--- 程式ID
        String nextAPname = mdsRequest.getParameter("nextAPname"); //--- 下一個目標頁面
        String pushButton = mdsRequest.getParameter("pushButton"); //--- 執行功能
        String pushFun = mdsRequest.getParameter("pushFun"); //--- 執行功能細項
        String targetPage = "";

        //--- 資料處理
        try {
            try {
                //--- 檢查是否有登入相關訊息,無則導離本系統
                if (logintoken.equals("")) {
                    logger.fatal("登入失敗(沒有token)");
                    throw new Exception("登入失敗(沒有token)");
                }

                //--- 取得UserID,做進一步檢查
                String ndppcUid = Utility.getUserID(logintoken);
                if (ndppcUid.equals("")) {
                    logger.fatal("登入失敗(token有問題,UserID空白)");
                    throw new Exception("登入失敗(token有問題,UserID空白)");
                }
                objUser.ROLES = Utility.getUserRoles(logintoken);

                //--- 如果token被更新時, 則需要重新將人員資料
                if (!ndppcUid.equals(objUser.NDPPC_UID)) {
                    // The profile is filled from the database only when the token's user ID
                    // differs from the profile's NDPPC_UID.
                    objUser.NDPPC_UID = ndppcUid; //--- 放入 登入帳號

                    //--- 取人員資料
                    MdsUserProfileFactory.fillUserProfile(objUser);
                }

                // fillUserProfile reports failure only through errorFlag, so it is turned into an
                // exception here to reach the error path.
                if (objUser.errorFlag) {
                    logger.fatal("取得人員資料時,發生錯誤:" + objUser.errorMsg);
                    throw new Exception("取得人員資料時,發生錯誤:" + objUser.errorMsg);
                }

                // This is set before the session writes, so a failure in those steps leaves
                // targetPage at the center page rather than the error page.
                targetPage = "jsp/page/center.jsp";

                //--- 執行成功, 將人員資料放入 session,在各主要program中, 
                //    如需此資料, 可由此重新取回
                session.setAttribute("logintoken", logintoken);
                session.setAttribute("UserProfile", objUser);
                session.setAttribute("mainFrameURL", super.getMainFrameURL(mdsRequest));
                MdsMenuBar mdsMenuBar = new MdsMenuBar();
                session.setAttribute("MenuBar", mdsMenuBar.getMenuBar(logintoken));

                logger.info(" Request Process 執行成功");
                strLog = "正常";
            } catch (Exception e) {
                // Only an empty targetPage is replaced, which covers every failure up to the
                // profile check.
                if ("".equals(targetPage)) {
                    targetPage = _errorPage;
                }
                logger.fatal(" Request Process 執行失敗", e);
                // replaceAll removes every "java.lang.Exception: " prefix, including the one
                // nested in errorMsg, so a missing account shows only the readable Chinese
                // messages.
                session.setAttribute("message", e.toString().replaceAll("java.lang.Exception: ", ""));
                strLog = "異常:" + e.toString();
            }
        } catch (Throwable t) {
            // This catches Errors and other Throwables that the inner Exception handler lets
            // through, and always sends them to the error page.
            targetPage = _errorPage;
            logger.fatal(" Request Process 執行失敗", t);
            session.setAttribute("message", t.toString());
        }

        //--- Logger
        logger.info(">>> _objUser.NDPPC_UID =" + objUser.NDPPC_UID);
        logger.info(">>> _objUser.UID       =" + objUser.UID);
        logger.info(">>> APname      = " + APname);
        logger.info(">>> pushButton  = " + pushButton);
        logger.info(">>> pushFun     = " + pushFun);
        logger.info(">>> nextAPname  = " + nextAPname);
        logger.info(">>> targetPage  = " + targetPage);
        // Elapsed time is logged in seconds, e.g. 1234 ms logs 1.234.
        logger.info("TotTime spend:" + (System.currentTimeMillis() - beginTime) / 1000.0);
        logger.info("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

        //--- 跳轉至目標頁面
        RequestDispatcher dispatcher = request.getRequestDispatcher(targetPage);
        // targetPage is never empty here: success sets the center page, and both handlers set the
        // error page when needed.
        dispatcher.forward(request, response);
    }
    
}
