/*
 * Handles each web request by checking a login token, refreshing the cached user profile, running
 * the form bean and action class named by the APname parameter, and forwarding to a JSP.
 * processRequest reads the token, profile and a per-session data area from the session, calls
 * eventProcess to get the target name, then calls doPageFlowUpdate to maintain the pageFlow list
 * kept inside that data area. The token, profile and data area are stored back into the session
 * only when event handling succeeds. Any failure forwards to the error page or the current page,
 * with a "message" session attribute.
 */
package base;

import com.zallalio.nfa9501.SE.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import platform.IAction;
import platform.IFormBean;

/**
 * 網頁控制 Servlet
 */
public class ActionControlServlet extends MdsAbstractServlet
{
    /** 字串編碼方式 */
    protected String _encode = "UTF-8";
    
    /** 錯誤處理網頁 */
    protected String _errorPage = "jsp/base/error.jsp";

    /** 處理網頁要求 */
    @SuppressWarnings("unchecked")
    protected void processRequest(HttpServletRequest oRequest, HttpServletResponse oResponse) throws ServletException, IOException
    {
    	long TB = System.currentTimeMillis();
		MdsRequest _oRequest = new MdsRequest(oRequest);
		HttpSession _oSession = oRequest.getSession(true);
		_oRequest.setCharacterEncoding(_encode);
		
    	// The token comes from the request parameter first, then from the session; an empty result
    	// makes the check below reject the request as logged out.
    	final String logintoken = _oRequest.getParameter("logintoken") == null ? _oSession.getAttribute("logintoken") == null ? "":(String)_oSession.getAttribute("logintoken"):_oRequest.getParameter("logintoken");
		// The profile object is reused from the session when present, so its cached NDPPC_UID
		// decides below whether the profile must be refilled.
		MdsUserProfile _objUser = _oSession.getAttribute("UserProfile") == null ?new MdsUserProfile():(MdsUserProfile)_oSession.getAttribute("UserProfile");		
	    _objUser.strRemoteAddr = _oRequest.getRemoteAddr(); // 記住IP
				    
		final String APname = _oRequest.getParameter("APname");
		String nextAPname = _oRequest.getParameter("nextAPname");
		final String pushButton = _oRequest.getParameter("pushButton");
		final String pushFun = _oRequest.getParameter("pushFun");	
		
		// The per-session data area holds form beans keyed by class name and the pageFlow list,
		// and it is passed by reference to the action.
		Hashtable<String,Object> dataAREA = (Hashtable<String,Object>)_oSession.getAttribute("_dataAREA");		
		
		if(dataAREA == null) dataAREA = new Hashtable<String, Object>();
				
		// The pageFlow list lives inside the data area, so adding it here makes it part of what is
		// saved back to the session.
		List<String> pageFlow = (ArrayList<String>)dataAREA.get("pageFlow");
		if(pageFlow == null) {pageFlow = new ArrayList<String>();dataAREA.put("pageFlow",pageFlow); }
		
		String strLog = "";
		String targetPage = "";
		try {	
			try {
				if (logintoken.equals("")) {
		    		logger.error("不好意思,您已經被登出系統,請關掉視窗重新登入(沒有token)");
		    	    throw new Exception("不好意思,您已經被登出系統,請關掉視窗重新登入(沒有token)");
		    	}
		        String strUID = Utility.getUserID(logintoken);
		        if (strUID.equals("")) {
		        	logger.error("不好意思,您已經被登出系統,請關掉視窗重新登入(token有問題,UserID空白)");
		    	    throw new Exception("不好意思,您已經被登出系統,請關掉視窗重新登入(token有問題,UserID空白)");
		        }
		        // Roles are refreshed from the token on every request, but the full profile is
		        // refilled only when the token's user ID differs from the cached one.
		        _objUser.ROLES = Utility.getUserRoles(logintoken);
		        if (!strUID.equals(_objUser.NDPPC_UID))
		        {
		        	_objUser.NDPPC_UID = strUID; // 重要參數
		        	MdsUserProfileFactory.fillUserProfile(_objUser);
		        }
		        if (_objUser.errorFlag)
		        {
		        	logger.error("取得人員資料時,發生錯誤:" + _objUser.errorMsg);
					throw new Exception("取得人員資料時,發生錯誤:" + _objUser.errorMsg);
		        }
		        
				String target = eventProcess(_oRequest,APname,nextAPname,pushButton,_objUser,dataAREA,pageFlow);
			
				// eventProcess returns "" when any step fails. A "load" request then goes to the
				// error page, and any other request redisplays its own page. For example, APname
				// "app.Order" gives "jsp/app/Order.jsp".
				if("".equals(target))			
				{	
					if("load".equals(pushButton))
						targetPage = _errorPage;
					else						
						targetPage = "jsp/" + APname.replace('.', '/') + ".jsp";
					logger.error("事件處理時,發生錯誤,導向:" + targetPage);			
					throw new Exception("事件處理時,發生錯誤,導向:" + targetPage);
				}else						
				{	
					targetPage = "jsp/" + target.replace('.', '/') + ".jsp";
				}
					
				// This receives the nextAPname request parameter, not the target returned by
				// eventProcess.
				doPageFlowUpdate(dataAREA,pageFlow,APname ,nextAPname,pushButton);
				
				_oSession.setAttribute("logintoken",logintoken);        				
				_oSession.setAttribute("UserProfile", _objUser);        								
				_oSession.setAttribute("_dataAREA",dataAREA);				
								
				logger.info(" Request Process 執行成功");
				strLog = "正常";
                
			} catch (Exception e) {
				// A page chosen in the failure branch above is kept, so the user stays on the
				// current form. The "java.lang.Exception: " prefix is stripped so the message
				// reads as plain text.
				if("".equals(targetPage))
					targetPage = _errorPage;
				logger.error(" Request Process 執行失敗",e);	
				_oSession.setAttribute("message",e.toString().replaceAll("java.lang.Exception: ", ""));
				strLog = "異常:" + e.toString();
			}		
		} catch (Throwable e) {		
			targetPage = _errorPage;
			logger.error(" Request Process 執行失敗",e);
			_oSession.setAttribute("message",e.toString());
		}	
		logger.info(">>> 客戶端 的 IP 位置 = " + _oRequest.getRemoteAddr());
		logger.info(">>> _objUser.NDPPC_UID = " + _objUser.NDPPC_UID);
		logger.info(">>> _objUser.UID       = " + _objUser.UID);
		logger.info(">>> APname      = " + APname);		
		logger.info(">>> pushButton  = " + pushButton);
		logger.info(">>> pushFun     = " + pushFun);
		logger.info(">>> nextAPname  = " + nextAPname);		
		logger.info(">>> targetPage  = " + targetPage);		
		logger.info("TotTime spend:" + (System.currentTimeMillis() - TB)/1000.0 );
		logger.info("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");		
   		// The forward uses the servlet's original request object, not the MdsRequest wrapper.
   		RequestDispatcher dispatcher = oRequest.getRequestDispatcher(targetPage);
   		dispatcher.forward(oRequest, oResponse);
    }
  
    
    
    /**
     * Keeps pageFlow as a stack of visited AP names. An empty list takes nextAPname. If APname is
     * the last entry, a new nextAPname is appended. If nextAPname is already in the list, every
     * later entry is popped and its form bean is dropped from the data area. For example, with
     * [A,B,C], APname C and next A, C then B are removed, leaving [A]. If APname is not last, the
     * list is unchanged.
     */
    @SuppressWarnings("unchecked")
	protected void doPageFlowUpdate(Hashtable dataAREA,List<String> pageFlow,String APname ,String nextAPname,String pushButton)
    {
    	logger.debug("pageFlow.size()=" + pageFlow.size());
    	if(pageFlow.size() == 0)
    	{
    		pageFlow.add(nextAPname);
    	}else if(APname.equals(pageFlow.get(pageFlow.size() - 1)))			
		{
			if(pageFlow.indexOf(nextAPname) == -1){
				pageFlow.add(nextAPname);
			}else if(pageFlow.indexOf(nextAPname) != -1){
				// Removing from the tail keeps the index of nextAPname stable while the loop bound
				// is recomputed on each pass.
				for(int i = pageFlow.size() - 1; i > pageFlow.indexOf(nextAPname); i--)
				{
					logger.debug("pageFlow.get(i)=" + pageFlow.get(i));
					dataAREA.remove(pageFlow.get(i));
					pageFlow.remove(i);
					
				}
			}			
		}
		StringBuffer sb = new StringBuffer();
		sb.append("pageFlow>>>");
		for(int i = 0; i < pageFlow.size();i++)
			sb.append(">>>").append(pageFlow.get(i));
		sb.append(">>>END");	   
		logger.info(sb.toString());	
    }
 
    /**
     * 事件處理(依 APname 載入 FormBean 與對應的 Action 類別)
     */
    @SuppressWarnings("unchecked")
	protected String eventProcess(MdsRequest oRequest, 
            String APname, 
            String nextAPname,
            String pushButton,
    	   MdsUserProfile objUser,
    	   Hashtable dataAREA,
    	   List<String> pageFlow) throws Exception
    {
    	 // db stays null until a connection is obtained, so the finally block disconnects only a
    	 // real connection.
    	 MdsDbExtend db = null;    	
    	 try{
    		 // 建立 SessionBean
             IFormBean formBean = (IFormBean)dataAREA.get(APname);
    		 if(formBean == null)
    		 {    			
    			 // asSubclass rejects a class that does not implement IFormBean; that exception,
    			 // like a missing class, ends in the catch and yields "".
    			 Class cc = Class.forName(APname, false, ActionControlServlet.class.getClassLoader()).asSubclass(IFormBean.class);
    			 formBean = (IFormBean)cc.newInstance();
    			 dataAREA.put(APname,formBean); 			
    		 }
             // 從 request 將參數填入 formBean 
    		 if(!pushButton.equals("load"))
    		 	formBean.setParameter(oRequest);
             // A fresh connection is taken for each event and released in finally, whether or not
             // the action succeeds.
             db = ConnectionProvider.getMdsDb();
             
            // The action class is found by appending "_1" to APname and must implement IAction.
            Class cc = Class.forName(APname+"_1", false, ActionControlServlet.class.getClassLoader()).asSubclass(IAction.class);
 			IAction _IAction = (IAction)cc.newInstance();    	
        	_IAction.setFormBean(formBean);
			_IAction.setMdsDB(db);
			_IAction.setDataArea(dataAREA);//指向整個dataArea
			_IAction.setObjUser(objUser);//指向整個objUser
			_IAction.setNextAPname(nextAPname);
			// The action shares the bean, connection, whole data area and profile, and it may
			// change the next AP name it was given.
			_IAction.processRequest(pushButton);				
			// The bean is stored again under its class name, which matches the APname key when the
			// bean was created above.
			dataAREA.put(formBean.getClass().getName(),formBean); 			
			nextAPname = _IAction.getNextAPname();
			
         } catch(Exception e ){
            // Any failure returns "", which processRequest treats as an event error.
            nextAPname	= "";
            logger.fatal("事件處理:"+ oRequest.getRemoteAddr() + " " + objUser.UID + "<-ERROR->");
            logger.fatal("",e);
         }finally{ 
            if(db != null) db.disconnect();
         }
          return nextAPname;
    }   
   
}
