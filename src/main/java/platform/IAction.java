/*
 * Request handler contract: callers inject the form bean, data table, database and user, then call
 * processRequest and read the next page name.
 */
package platform;

import base.MdsDbExtend;
import base.MdsUserProfile;

import java.util.Hashtable;

public interface IAction {	
	public void setFormBean(IFormBean formBean);
	public void setDataArea(Hashtable hashtable);
	public void setMdsDB(MdsDbExtend mdsdbextend);
	public void setObjUser(MdsUserProfile objuser);
	public void setNextAPname(String nextAPname);
	public String getNextAPname();
	
    public void processRequest(String actionType)throws Exception;
}
