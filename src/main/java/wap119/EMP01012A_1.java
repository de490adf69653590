package wap119;

import base.*;
import platform.*;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * EMP01012A Action (genCode 產生; PROGRAMMER_WRITE 區域內的程式, 重新產生時保留)
 */
public class EMP01012A_1 implements IAction
{
	private EMP01012A formBean;
	private MdsDbExtend db;
	private Hashtable dataArea;
	private MdsUserProfile objUser;
	private String nextAPname;

	public void setFormBean(IFormBean formBean)
	{
		this.formBean = (EMP01012A)formBean;
	}

	public void setDataArea(Hashtable hashtable)
	{
		this.dataArea = hashtable;
	}

	public void setMdsDB(MdsDbExtend mdsdbextend)
	{
		this.db = mdsdbextend;
	}

	public void setObjUser(MdsUserProfile objuser)
	{
		this.objUser = objuser;
	}

	public void setNextAPname(String nextAPname)
	{
		this.nextAPname = nextAPname;
	}

	public String getNextAPname()
	{
		return nextAPname;
	}

	/** 依按鈕(pushButton)處理 */
	public void processRequest(String actionType) throws Exception
	{
		if (actionType.equals("load"))
		{
			_load();
		}
		else if (!formBean.selectedTableName.equals(""))
		{
			_pageSelect();
		}
		else if (actionType.equals("_btnSave"))
		{
			_btnSave();
		}
		_parseData();
		_fillFormBean();
	}

	/** 載入 */
	private void _load() throws Exception
	{
		try
		{
			//--<<PROGRAMMER_WRITE_AREA_load>>
			formBean._txtMessage = "";
			MdsDbExtend userDb = ConnectionProvider.getMdsDbByName(ConnectionProvider.userDataSourceName);
			try
			{
				// 單位選單
				java.util.Vector vv = com.zallalio.nfa9501.Utility.mdsDB95.putSelectOption(userDb, "select DEPTNO, DEPTNAME from DEPT order by DEPTNO");
				formBean._selDept.key = (java.util.ArrayList)vv.get(0);
				formBean._selDept.value = (java.util.ArrayList)vv.get(1);
			}
			finally
			{
				userDb.disconnect();
			}
			//--<</PROGRAMMER_WRITE_AREA_load>>
		}
		catch (Exception e)
		{
			//--<<PROGRAMMER_WRITE_EXCEPTION_AREA_load>>
			//--<</PROGRAMMER_WRITE_EXCEPTION_AREA_load>>
			throw e;
		}
	}

	/** 表格換頁(Table 頁尾選擇的頁次) */
	private void _pageSelect() throws Exception
	{
		try
		{
			PageingFactory.pageControl(db, formBean.getTableInfo(formBean.selectedTableName), "pageSelect", Integer.parseInt(formBean.selectedPage));
			//--<<PROGRAMMER_WRITE_AREA_pageSelect>>
			//--<</PROGRAMMER_WRITE_AREA_pageSelect>>
		}
		catch (Exception e)
		{
			//--<<PROGRAMMER_WRITE_EXCEPTION_AREA_pageSelect>>
			//--<</PROGRAMMER_WRITE_EXCEPTION_AREA_pageSelect>>
			throw e;
		}
	}

	/** 資料轉換 */
	private void _parseData() throws Exception
	{
		try
		{
			//--<<PROGRAMMER_WRITE_AREA_parseData>>
			//--<</PROGRAMMER_WRITE_AREA_parseData>>
		}
		catch (Exception e)
		{
			//--<<PROGRAMMER_WRITE_EXCEPTION_AREA_parseData>>
			//--<</PROGRAMMER_WRITE_EXCEPTION_AREA_parseData>>
			throw e;
		}
	}

	/** 回到畫面前填入 FormBean */
	private void _fillFormBean() throws Exception
	{
		try
		{
			//--<<PROGRAMMER_WRITE_AREA_fillFormBean>>
			//--<</PROGRAMMER_WRITE_AREA_fillFormBean>>
		}
		catch (Exception e)
		{
			//--<<PROGRAMMER_WRITE_EXCEPTION_AREA_fillFormBean>>
			//--<</PROGRAMMER_WRITE_EXCEPTION_AREA_fillFormBean>>
			throw e;
		}
	}

	/** _btnSave */
	private void _btnSave() throws Exception
	{
		try
		{
			//--<<PROGRAMMER_WRITE_AREA_btnSave>>
			String userID = formBean._txtUserID == null ? "" : formBean._txtUserID.trim();
			String password = formBean._txtPassword == null ? "" : formBean._txtPassword;
			if (userID.equals("") || password.equals(""))
			{
				formBean._txtMessage = MessageProvider.get("EMP01012A_01");
				return;
			}
			MdsDbExtend userDb = ConnectionProvider.getMdsDbByName(ConnectionProvider.userDataSourceName);
			try
			{
				ResultSet rs = userDb.exeQuery("select USERID from EMPL where USERID='" + escapeSql(userID) + "'");
				boolean taken = rs.next();
				rs.close();
				if (taken)
				{
					formBean._txtMessage = MessageProvider.get("EMP01012A_02");
					return;
				}
				// 密碼以 Base64 存放, 與 LoginServlet 的比對方式相同
				String country = escapeSql(EnvCtx.getValueAsString("City", ""));
				userDb.exeUpdate("insert into EMPL (USERID, NAME, COUNTRY, DEPTNO, EMAIL, ONDUTY, DELETED, PWD) values ('"
					+ escapeSql(userID) + "', '" + escapeSql(formBean._txtName) + "', '" + country + "', '" + escapeSql(formBean._selDept.item) + "', '"
					+ escapeSql(formBean._txtEmail) + "', 'Y', 'N', '" + org.apache.xml.security.utils.Base64.encode(password.getBytes()) + "')");
				userDb.exeUpdate("insert into EMPL_MAPPING (COUNTRY, USERID, NDPPC_UID) values ('" + country + "', '" + escapeSql(userID) + "', '" + escapeSql(userID) + "')");
				formBean._txtMessage = MessageProvider.get("EMP01012A_03");
			}
			finally
			{
				userDb.disconnect();
			}
			//--<</PROGRAMMER_WRITE_AREA_btnSave>>
		}
		catch (Exception e)
		{
			//--<<PROGRAMMER_WRITE_EXCEPTION_AREA_btnSave>>
			//--<</PROGRAMMER_WRITE_EXCEPTION_AREA_btnSave>>
			throw e;
		}
	}

	//------------ 自訂函式 -------------
			//--<<PROGRAMMER_WRITE_AREA_methods>>
	/** SQL 字串常值: 單引號跳脫, null 為空字串 */
	private static String escapeSql(String value)
	{
		return value == null ? "" : value.replace("'", "''");
	}
			//--<</PROGRAMMER_WRITE_AREA_methods>>
}
