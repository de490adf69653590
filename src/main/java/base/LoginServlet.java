package base;

import com.zallalio.mdsDBI;
import com.zallalio.nfa9501.SE.Action;
import com.zallalio.nfa9501.SE.Utility;

import java.io.IOException;
import java.sql.ResultSet;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.xml.security.utils.Base64;

public class LoginServlet extends MdsAbstractServlet
{
	protected String _encode    = "UTF-8";
	protected String _errorPage = "jsp/page/login119.jsp";
	
	/**
	 * server 端處理 Get Request
	 */
	protected void doGet(HttpServletRequest request,
						 HttpServletResponse response)
		throws ServletException, IOException
	{
		logger.info("<<< HTTP GET >>>");
		processRequest(request, response);
	}

	/**
	 * server 端處理 Post Request
	 */
	protected void doPost(HttpServletRequest request,
						  HttpServletResponse response)
		throws ServletException, IOException
	{
		logger.info("<<< HTTP POST >>>");
		logger.info("<<< LoginServlet >>>");

		processRequest(request, response);
	}

	/**
	 * Process HttpServletRequest
	 */
	protected void processRequest(HttpServletRequest request,
								  HttpServletResponse response)
		throws ServletException, IOException
	{
		long  beginTime = System.currentTimeMillis();
		
		MdsRequest mdsRequest = new MdsRequest(request);		
		HttpSession session = request.getSession(true);
		mdsRequest.setCharacterEncoding(_encode);
	
		String Flag = mdsRequest.getParameter("hidFlag");	
		if(Flag==null){
			session.setAttribute("message","歡迎使用,請輸入帳號/密碼");
			RequestDispatcher dispatcher = request.getRequestDispatcher(_errorPage);
			dispatcher.forward(request,response);
			return;
		}				
		if("APPLICATION".equals(Flag) && mdsRequest.getParameter("_txtUsername").equals("") && EnvCtx.getValueAsString("useTestMode").equals("Y")){		
			logger.info("========測試用(useTestMode)========");
			MdsUserProfile objUser = new MdsUserProfile();
			objUser.strRemoteAddr = mdsRequest.getRemoteAddr();
			objUser.ROLES="";
			MdsUserProfileFactory.useTestData(objUser);
		    session.setAttribute("UserProfile",objUser);
		    session.setAttribute("logintoken", getTestToken() );		    
			session.setAttribute("mainFrameURL", "../../ActionControlServlet?id=00&APname=wap119.EMP01012A&pushButton=load&pushFun=帳號註冊&nextAPname=wap119.EMP01012A&_txtFirstEntry=TRUE");
			session.setAttribute("MenuBar","");		
			RequestDispatcher dispatcher = request.getRequestDispatcher("jsp/page/center.jsp");
			dispatcher.forward(request,response);
			return;
		}
				
		MdsUserProfile objUser = new MdsUserProfile();
		objUser.strRemoteAddr = mdsRequest.getRemoteAddr();
		
		String APname     = mdsRequest.getParameter("APname");
		String nextAPname = mdsRequest.getParameter("nextAPname");
		String pushButton = mdsRequest.getParameter("pushButton");
		String pushFun    = mdsRequest.getParameter("pushFun");
		String strLog     = "";
		String targetPage = "";

		try {
		try {
			String logintoken = getTestToken();
			
			//[取得方式]
			//利用 userID 及 password 搜尋 EMPL (權益資料庫) 中所有資料,取出其中符合 userID 的 ROLEID 欄位
			 
				String newToken=new String(Base64.decode(logintoken));
				String newRole="";
				String OnDutyFlag="";
				String DeletedFlag="";
				boolean IsFlag=false;
				String password = mdsRequest.getParameter("_txtPassword");
				password=Base64.encode(password.getBytes());					
							
				 mdsDBI db = ConnectionProvider.getMdsDbByName(ConnectionProvider.userDataSourceName);
			             ResultSet rs = db.exeQuery("select ROLEID,ONDUTY,DELETED from EMPL where USERID='"+escapeSql(mdsRequest.getParameter("_txtUsername"))+"' and PWD='"+password+"'");
			             if (rs.next()) 
			             {
			            	 newRole=(rs.getString("ROLEID")==null)?"":rs.getString("ROLEID");
			            	 OnDutyFlag=(rs.getString("ONDUTY")==null)?"":rs.getString("ONDUTY");	
			            	 DeletedFlag=(rs.getString("DELETED")==null)?"":rs.getString("DELETED");	
			                 IsFlag=true;
			             }
			             if(IsFlag==false){
			            	logger.fatal("帳號密碼有誤或尚未申請帳號權限,請確認後再重新登入");
			            	if(rs!=null)
			               	  rs.close();
			               if(db!=null)
			                 db.disconnect();
			            	throw new Exception("帳號密碼有誤或尚未申請帳號權限,請確認後再重新登入");
			            }           
					if(!OnDutyFlag.equals("Y")){
						rs.close();
						db.disconnect();
						logger.fatal("該人員帳號資料["+mdsRequest.getParameter("_txtUsername")+"]已設定為不在職,無法登入系統");
						throw new Exception("該人員帳號資料["+mdsRequest.getParameter("_txtUsername")+"]已設定為不在職,無法登入系統");
					}
					if(DeletedFlag.equals("Y")){
						rs.close();
						db.disconnect();
						logger.fatal("該人員帳號資料["+mdsRequest.getParameter("_txtUsername")+"]已刪除,無法登入系統");
						throw new Exception("該人員帳號資料["+mdsRequest.getParameter("_txtUsername")+"]已刪除,無法登入系統");
					}				
			            //-----------------------------------------------------------
				
				String[] aa=newRole.split(",");   //newRole 是 ROLEID (權益資料庫) 
				String strRole="";
				for(int i=0;i<aa.length;i++){
					strRole+="<Role>"+aa[i]+"</Role>";
				}
				newToken = newToken.replaceFirst("<Identity>[^<]*</Identity>","<Identity>"+mdsRequest.getParameter("_txtUsername")+"</Identity>");
				newToken = newToken.replaceFirst("<Identity>X000000001</Identity>","<Identity>"+mdsRequest.getParameter("_txtUsername")+"</Identity>");				
				newToken = newToken.substring(0,newToken.indexOf("<Roles>"))+"<Roles>"+strRole+"</Roles>"+newToken.substring(newToken.indexOf("</Roles>")+8);				
				String newDate="2030/03/19 17:27:02";				
				newToken = newToken.substring(0,newToken.indexOf("<expire_date>"))+"<expire_date>"+newDate+"</expire_date>"+newToken.substring(newToken.indexOf("</expire_date>")+14);
				logintoken = Base64.encode(newToken.getBytes("UTF-8"));
				if(rs!=null)
			          rs.close();
			        if(db!=null)
			          db.disconnect();
				if(logintoken.equals("")){
					logger.fatal("登入失敗(沒有token)");				
					throw new Exception("登入失敗(沒有token)");
				}
			
				//判斷login是否成功
				String ndppcUid = Utility.getUserID(logintoken);  
				
				if(ndppcUid.equals("")){
					logger.fatal("登入失敗(token有問題,UserID空白)");	
					throw new Exception("登入失敗(token有問題,UserID空白)");
				}
				objUser.ROLES = Utility.getUserRoles(logintoken);				
				
				ndppcUid = mdsRequest.getParameter("_txtUsername");
				System.out.println("LoginServlet.ndppcUid==="+ndppcUid);
				System.out.println("LoginServlet.objUser.NDPPC_UID==="+objUser.NDPPC_UID);
				if(!ndppcUid.equals(objUser.NDPPC_UID)){
					objUser.NDPPC_UID = ndppcUid;
					MdsUserProfileFactory.fillUserProfile(objUser);
				}

				if(objUser.errorFlag){
					logger.fatal("取得人員資料時,發生錯誤:"+objUser.errorMsg);
					throw new Exception("取得人員資料時,發生錯誤:"+objUser.errorMsg);
				}

		    targetPage = "jsp/page/center.jsp";
		    session.setAttribute("logintoken", logintoken);
		    session.setAttribute("UserProfile",objUser);
			session.setAttribute("mainFrameURL",super.getMainFrameURL(mdsRequest));
		    session.setAttribute("MenuBar",new MdsMenuBar().getMenuBar(logintoken));
		    logger.info(" Request Process 執行成功");
			strLog = "正常";
		}
		catch (Exception e) {
			if("".equals(targetPage)) targetPage = _errorPage;
			logger.fatal(" Request Process 執行失敗", e);
			session.setAttribute("message",e.toString().replaceAll("java.lang.Exception: ",""));
			strLog = "異常:" + e.toString();	
		}
		}
		catch (Throwable e) {
			// 其他錯誤(Error)同樣導回登入頁
			targetPage = _errorPage;
			logger.fatal(" Request Process 執行失敗", e);
			session.setAttribute("message",e.toString());
		}
			logger.info(">>> _objUser.NDPPC_UID ="+objUser.NDPPC_UID);
			logger.info(">>> _objUser.UID       ="+objUser.UID);
			logger.info(">>> APname      = " + APname);
			logger.info(">>> pushButton  = " + pushButton);
			logger.info(">>> pushFun     = " + pushFun);
			logger.info(">>> nextAPname  = " + nextAPname);
			logger.info(">>> targetPage  = " + targetPage);
			logger.info("TotTime spend:" + (System.currentTimeMillis()-beginTime)/(double)1000 );
			logger.info("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

			// Use RequestDispatcher.forward to show the results page
			RequestDispatcher dispatcher 
				= request.getRequestDispatcher(targetPage);
			dispatcher.forward(request,response);
	}

	// doubles single quotes so the value stays inside an SQL string literal
	private static String escapeSql(String value){
		return value==null ? null : value.replace("'", "''");
	}

	//---------------------------------------------------------------------------
	//- test use: 建置假憑證
	protected String getTestToken(){
		StringBuffer token=new StringBuffer();
		token.append("PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0iVVRGLTgiPz4NCjxTZWN1cml0eVRva2VuPjxU");
		token.append("b2tlbkluZm8gSWQ9IlNTSVRva2VuIj48SWRlbnRpdHk+VDEyMjI1NTUyMTwvSWRlbnRpdHk+PFJv");
		token.append("bGVzPjxSb2xlPk5GQTkzXzE5PC9Sb2xlPjxSb2xlPk5GQTkzXzAwPC9Sb2xlPjxSb2xlPlJFTDAw");
		token.append("MTwvUm9sZT48Um9sZT5SSVQwMDE8L1JvbGU+PFJvbGU+UkRUMDAxPC9Sb2xlPjxSb2xlPlJLTTAw");
		token.append("MzwvUm9sZT48Um9sZT5SS00wMDQ8L1JvbGU+PFJvbGU+Uk1QMDAxPC9Sb2xlPjxSb2xlPlJQRTAw");
		token.append("MTwvUm9sZT48Um9sZT5SUE8wMDc8L1JvbGU+PFJvbGU+UlJCMDAxPC9Sb2xlPjxSb2xlPlJWSTAw");
		token.append("MTwvUm9sZT48Um9sZT5SV0gwMDc8L1JvbGU+PFJvbGU+UlBFMDA2PC9Sb2xlPjxSb2xlPlJETTAw");
		token.append("MTwvUm9sZT48Um9sZT5SRE0wMDI8L1JvbGU+PFJvbGU+UlJTMDAyPC9Sb2xlPjxSb2xlPlJSUzAw");
		token.append("MzwvUm9sZT48L1JvbGVzPjxpc3N1ZXI+SUlJPC9pc3N1ZXI+PGlzc3VlX2RhdGU+MjAwOS8wNi8w");
		token.append("NCAxNjoyMzowMzwvaXNzdWVfZGF0ZT48ZXhwaXJlX2RhdGU+MjAwOS8xMC8wNyAxNjoyMzowMzwv");
		token.append("ZXhwaXJlX2RhdGU+PC9Ub2tlbkluZm8+PGRzOlNpZ25hdHVyZSB4bWxuczpkcz0iaHR0cDovL3d3");
		token.append("dy53My5vcmcvMjAwMC8wOS94bWxkc2lnIyI+DQo8ZHM6U2lnbmVkSW5mbyB4bWxuczpkcz0iaHR0");
		token.append("cDovL3d3dy53My5vcmcvMjAwMC8wOS94bWxkc2lnIyI+DQo8ZHM6Q2Fub25pY2FsaXphdGlvbk1l");
		token.append("dGhvZCBBbGdvcml0aG09Imh0dHA6Ly93d3cudzMub3JnLzIwMDEvMTAveG1sLWV4Yy1jMTRuIyIg");
		token.append("eG1sbnM6ZHM9Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvMDkveG1sZHNpZyMiLz4NCjxkczpTaWdu");
		token.append("YXR1cmVNZXRob2QgQWxnb3JpdGhtPSJodHRwOi8vd3d3LnczLm9yZy8yMDAwLzA5L3htbGRzaWcj");
		token.append("cnNhLXNoYTEiIHhtbG5zOmRzPSJodHRwOi8vd3d3LnczLm9yZy8yMDAwLzA5L3htbGRzaWcjIi8+");
		token.append("DQo8ZHM6UmVmZXJlbmNlIFVSST0iI1NTSVRva2VuIiB4bWxuczpkcz0iaHR0cDovL3d3dy53My5v");
		token.append("cmcvMjAwMC8wOS94bWxkc2lnIyI+DQo8ZHM6VHJhbnNmb3JtcyB4bWxuczpkcz0iaHR0cDovL3d3");
		token.append("dy53My5vcmcvMjAwMC8wOS94bWxkc2lnIyI+DQo8ZHM6VHJhbnNmb3JtIEFsZ29yaXRobT0iaHR0");
		token.append("cDovL3d3dy53My5vcmcvMjAwMS8xMC94bWwtZXhjLWMxNG4jIiB4bWxuczpkcz0iaHR0cDovL3d3");
		token.append("dy53My5vcmcvMjAwMC8wOS94bWxkc2lnIyIvPg0KPC9kczpUcmFuc2Zvcm1zPg0KPGRzOkRpZ2Vz");
		token.append("dE1ldGhvZCBBbGdvcml0aG09Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvMDkveG1sZHNpZyNzaGEx");
		token.append("IiB4bWxuczpkcz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC8wOS94bWxkc2lnIyIvPg0KPGRzOkRp");
		token.append("Z2VzdFZhbHVlIHhtbG5zOmRzPSJodHRwOi8vd3d3LnczLm9yZy8yMDAwLzA5L3htbGRzaWcjIj5E");
		token.append("aG1MQ0xZZEhpcUh2eHpZS01zR3JvZU5pR2c9PC9kczpEaWdlc3RWYWx1ZT4NCjwvZHM6UmVmZXJl");
		token.append("bmNlPg0KPC9kczpTaWduZWRJbmZvPg0KPGRzOlNpZ25hdHVyZVZhbHVlIHhtbG5zOmRzPSJodHRw");
		token.append("Oi8vd3d3LnczLm9yZy8yMDAwLzA5L3htbGRzaWcjIj4NCld6UmVaUkFVbWdaUHR3b2xNQmZtMDlJ");
		token.append("UWplNnVpbkpjUVlHKzRhVDBLUThOWHpoUmxndEo0LzZwZzlSeS94YzFyMTE2T0ZwMms0VFANCjNC");
		token.append("QTZ1OFpURG0xTUdzVVBxVlJ3SXNpdU5lUGl3QmVveVNHU1JYNmR5cUhhaEpLTHQ1dkZhRGp2WEIv");
		token.append("eHFFeWREMW9XaXBkL3FZcTENCjdwTTdKaXlPUGdhNTNOaUNqVVk9DQo8L2RzOlNpZ25hdHVyZVZh");
		token.append("bHVlPg0KPGRzOktleUluZm8geG1sbnM6ZHM9Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvMDkveG1s");
		token.append("ZHNpZyMiPg0KPGRzOlg1MDlEYXRhIHhtbG5zOmRzPSJodHRwOi8vd3d3LnczLm9yZy8yMDAwLzA5");
		token.append("L3htbGRzaWcjIj4NCjxkczpYNTA5Q2VydGlmaWNhdGUgeG1sbnM6ZHM9Imh0dHA6Ly93d3cudzMu");
		token.append("b3JnLzIwMDAvMDkveG1sZHNpZyMiPg0KTUlJRGxEQ0NBdjJnQXdJQkFnSUJBVEFOQmdrcWhraUc5");
		token.append("dzBCQVFVRkFEQjlNUkV3RHdZRFZRUURFd2h0ZVdOc2FXVnVkREVMTUFrRw0KQTFVRUJoTUNWRmN4");
		token.append("RERBS0JnTlZCQWNUQTA5U1J6RVBNQTBHQTFVRUNCTUdWR0ZwY0dWcE1Rd3dDZ1lEVlFRS0V3TkpT");
		token.append("VWt4RERBSw0KQmdOVkJBc1RBMEZEU1RFZ01CNEdDU3FHU0liM0RRRUpBUllSYm05aWIyUjVRR2xw");
		token.append("YVM1dmNtY3VkSGN3SUJjTk1ERXdNVEF4TURndw0KTURBd1doZ1BNakE1T1RBeE1ERXdPREF3TURC");
		token.append("YU1IMHhFVEFQQmdOVkJBTVRDRzE1WTJ4cFpXNTBNUXN3Q1FZRFZRUUdFd0pVVnpFTQ0KTUFvR0Ex");
		token.append("VUVCeE1EVDFKSE1ROHdEUVlEVlFRSUV3WlVZV2x3WldreEREQUtCZ05WQkFvVEEwbEpTVEVNTUFv");
		token.append("R0ExVUVDeE1EUVVOSg0KTVNBd0hnWUpLb1pJaHZjTkFRa0JGaEZ1YjJKdlpIbEFhV2xwTG05eVp5");
		token.append("NTBkekNCbnpBTkJna3Foa2lHOXcwQkFRRUZBQU9CalFBdw0KZ1lrQ2dZRUFvQi9PUWpNWXJBWUMv");
		token.append("WHR3N2RoZXlyVzNlOUJhQWxEUk8xZkxOcVJqMVlyOG5WZ1dIRERaSmRmeEVmZnd2a1EzdUN3cg0K");
		token.append("dUxwUGlHem9NRTViYjNKRkFLV3ppUUgwNjY2Z0N1Yk9DZFc1WmhrVGZOOERaOEUzaFZlMnB0NHpk");
		token.append("Q0NTQnp5MzJuT08wSHdlNjdYLw0KZlk4TlRkTVNOYUtzV3diaE5zdVBTZkdUekJzQ0F3RUFBYU9D");
		token.append("QVNBd2dnRWNNQThHQTFVZEV3RUIvd1FGTUFNQkFmOHdIUVlEVlIwTw0KQkJZRUZIaFpta1pZMDhH");
		token.append("YzZsdTJkZnlSMm90ZmpPWkFNSUdvQmdOVkhTTUVnYUF3Z1oyQUZIaFpta1pZMDhHYzZsdTJkZnlS");
		token.append("Mm90Zg0Kak9aQW9ZR0JwSDh3ZlRFUk1BOEdBMVVFQXhNSWJYbGpiR2xsYm5ReEN6QUpCZ05WQkFZ");
		token.append("VEFsUlhNUXd3Q2dZRFZRUUhFd05QVWtjeA0KRHpBTkJnTlZCQWdUQmxSaGFYQmxhVEVNTUFvR0Ex");
		token.append("VUVDaE1EU1VsSk1Rd3dDZ1lEVlFRTEV3TkJRMGt4SURBZUJna3Foa2lHOXcwQg0KQ1FFV0VXNXZZ");
		token.append("bTlrZVVCcGFXa3ViM0puTG5SM2dnRUJNQXdHQTFVZER3UUZBd01ILzRBd0VRWUpZSVpJQVliNFFn");
		token.append("RUJCQVFEQWdBSA0KTUI0R0NXQ0dTQUdHK0VJQkRRUVJGZzk0WTJFZ1kyVnlkR2xtYVdOaGRHVXdE");
		token.append("UVlKS29aSWh2Y05BUUVGQlFBRGdZRUFGbnNZczc1Zw0KT2ptaXdzWFBKdWNkbVRFdnVHUGR2cmJJ");
		token.append("TWN5alNvUkplOUMrSVpyaGZXeHMxUTRNcUtwOHhuRTFyL25VVlVBT1ltOGpsUHU0RENWNA0KRVI0");
		token.append("RFMzZm01R2Vrdi9BUlVxMXRoUWFPRW1Rd2dTR0VXU01oYTVEUTRSVkM5KzJ5d1IrTkhjNnE5RS81");
		token.append("Y2dQZUpZQkpBSndCVkt1dA0KaTFMaDZyL0xlb2s9DQo8L2RzOlg1MDlDZXJ0aWZpY2F0ZT4NCjwv");
		token.append("ZHM6WDUwOURhdGE+DQo8L2RzOktleUluZm8+DQo8L2RzOlNpZ25hdHVyZT48L1NlY3VyaXR5VG9r");
		token.append("ZW4+DQo=");
		return token.toString();
	}
	
	
//- 登入
  protected String login(MdsRequest mdsRequest)
  	throws Exception
  {
    // 從 username欄位 取出使用者輸入的 帳號/密碼,
    // 作為支援 SE WebService 的輸入變數
    String token = "";
    try {
		String userID = mdsRequest.getParameter("_txtUsername");
		String password = mdsRequest.getParameter("_txtPassword");
		Base64.encode(password.getBytes());

		Action seAction = new Action();
		seAction.strUserID        = userID;
		seAction.strPassword	  = password;		
		seAction.strRemoteAddr    = mdsRequest.getRemoteAddr();

		//Action Login 執行結果會放在 ResponseXML 中
		seAction.strAction        = "Login";
		seAction.strServiceEntryURL = EnvCtx.get("ServiceEntryURL");
		seAction.execute();
		//密碼認證成功
		token = seAction.getResponseXML();
    }
    catch(Exception e) {
    	token = "";
		logger.error("登入失敗", e);
    }
    
   	return token;
  }


}
