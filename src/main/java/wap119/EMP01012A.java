package wap119;

import base.MdsRequest;
import platform.IFormBean;

/**
 * EMP01012A FormBean (genCode 產生)
 */
public class EMP01012A implements IFormBean
{
	//------------Table 換頁 -------------
	public String selectedTableName = "";
	public String selectedPage = "";
	//------------for _txt -------------
	public String _txtEmail = "";
	public String _txtName = "";
	public String _txtMessage = "";
	public String _txtUserID = "";
	public String _txtPassword = "";
	//------------for _are -------------
	//------------for _hid -------------
	//------------for _sel -------------
	public platform.SelectInfo _selDept = new platform.SelectInfo();
	//------------for _chk -------------
	//------------for _rad -------------
	//------------for _url -------------
	//------------for _file -------------
	//特殊物件(Table)專用資料成員

	public void setParameter(MdsRequest request) throws Exception
	{
		this.selectedTableName = request.getParameter("selectedTableName") == null ? "" : request.getParameter("selectedTableName");
		this.selectedPage = request.getParameter("selectedPage") == null ? "" : request.getParameter("selectedPage");
		//------------for _txt -------------
		this._txtEmail = request.getParameter("_txtEmail");
		this._txtName = request.getParameter("_txtName");
		this._txtMessage = request.getParameter("_txtMessage");
		this._txtUserID = request.getParameter("_txtUserID");
		this._txtPassword = request.getParameter("_txtPassword");
		//------------for _are -------------
		//------------for _hid -------------
		//------------for _sel -------------
		if(request.getParameter("_selDept") != null)
		    this._selDept.item = request.getParameter("_selDept");
		else
		    this._selDept.item = "";
		//------------for _chk -------------
		//------------for _rad -------------
		//------------for _file -------------
		//特殊物件(Table)專用
		//無
	}

	//特殊物件(Table)專用函式
	public platform.TableInfo getTableInfo(String tableId) throws Exception{
	    return null;
	}
}
