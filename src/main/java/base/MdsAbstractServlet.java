package base;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 平台 Servlet 的共同父類別
 */
public abstract class MdsAbstractServlet extends HttpServlet
{
    /** 日誌 */
    protected Logger logger = Logger.getLogger("MdsLog");

    /** 設定檔路徑 */
    private static final String confPath = "WEB-INF/classes/conf";

    /** 設定檔是否已載入(每個應用程式一次) */
    private static boolean initFlag = false;

    /** 載入 platform.ini 與 message.txt */
    public void init() throws ServletException
    {
        synchronized (MdsAbstractServlet.class)
        {
            if (initFlag)
                return;
            try {
                String realPath = getServletContext().getRealPath("/");
                new EnvCtx(realPath).init(confPath, false);
                new MessageProvider(realPath).init(confPath, false);
                initFlag = true;
            } catch (Exception e) {
                throw new ServletException(e);
            }
        }
    }

    /** 關閉資料來源 */
    public void destroy()
    {
        ConnectionProvider.closeDataSource();
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        processRequest(request, response);
    }

    /** 處理網頁要求 */
    protected abstract void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    /** 依本次要求的參數組出主畫面網址, 沒有 APname 時回傳空字串 */
    protected String getMainFrameURL(MdsRequest request) throws UnsupportedEncodingException
    {
        String APname = request.getParameter("APname");
        if (APname == null || APname.equals(""))
            return "";
        return "../../ActionControlServlet?APname=" + encode(APname)
            + "&pushButton=" + encode(request.getParameter("pushButton"))
            + "&pushFun=" + encode(request.getParameter("pushFun"))
            + "&nextAPname=" + encode(request.getParameter("nextAPname"));
    }

    private static String encode(String value) throws UnsupportedEncodingException
    {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
