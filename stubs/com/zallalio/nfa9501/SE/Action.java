/*
 * 替代品(stand-in): SE 登入 Web Service 的用戶端(com.zallalio.nfa9501.SE.Action, 未公開發行).
 * 登入服務無法取得, 不另行重建: 本類別不連線 strServiceEntryURL, 也不讓任何人登入,
 * execute() 之後 getResponseXML() 仍為空字串.
 */
package com.zallalio.nfa9501.SE;

/** SE Web Service 動作 */
public class Action
{
    public String strUserID = "";
    public String strPassword = "";
    public String strRemoteAddr = "";
    public String strAction = "";
    public String strServiceEntryURL = "";

    /** 執行動作: 替代品不登入任何人 */
    public void execute() throws Exception
    {
    }

    /** 取得回應 XML: 替代品一律為空字串 */
    public String getResponseXML()
    {
        return "";
    }
}
