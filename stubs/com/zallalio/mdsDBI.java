/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsDBI 介面(未公開發行).
 * 只有本專案呼叫到的成員; 由 com.zallalio.nfa9501.Utility.mdsDB95 實作.
 */
package com.zallalio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 資料庫操作介面 */
public interface mdsDBI
{
    /** 依連接參數(vector形式)連接資料庫 */
    public void connect(Vector vvData) throws ClassNotFoundException, SQLException;

    /** 關閉連接 */
    public void disconnect();

    /** 執行查詢 */
    public ResultSet exeQuery(String sqlCommand) throws SQLException;

    /** 執行異動, 回傳筆數 */
    public int exeUpdate(String sqlCommand) throws SQLException;
}
