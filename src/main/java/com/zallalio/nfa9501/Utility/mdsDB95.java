/*
 * Wraps one JDBC connection and one statement for running SQL and turning result sets into lists
 * and strings. A connection comes from one of three paths: the conn2 methods (or connect(Vector),
 * which dispatches to them) store the settings, build a URL in connect() and open it through
 * DriverManager; setDataSource with connect(int) and createStatement uses a pooled DataSource; or
 * setConn takes a ready connection. The query methods all go through the shared m_Statement, and
 * the row, column and page readers move the cursor of the result set they are given, so their
 * results depend on where that cursor starts. recordCount is shared state that getRowTotalCount
 * and getDataArrayList fill in for the no-argument getRowTotalCount to return.
 */
package com.zallalio.nfa9501.Utility;

import com.zallalio.mdsDBI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * <pre>
 * Description:
 * 	Data Base Operate for oracle, sybase, mysql, informix, odbc...etc.
 * </pre> 
 */
public class mdsDB95 implements mdsDBI {
	
	/**
	 * Static, so they are shared by every instance; connectedCnt is raised only by the
	 * pooled-connection paths, and disConnectedCnt by every disconnect call.
	 */
	public static int connectedCnt = 0; //The count of connected
	public static int disConnectedCnt = 0; //The count of disConnected
		private DataSource ds; //Pooled data source
	private String m_Username; //User Name
	private String m_Password; //Password
	private String m_HostIP; //IP of Data Base Server.
	private String m_Port; //Port of Data Base.
	private String m_DBName; //Data base name.
	private String m_ServerName; //DB Server name, Use for Informix.	
	private String m_SID; //Data base SID,Use for Oracle.
	private String m_Driver; //Connect driver.
	private String m_OdbcName; //Used when connect to ODBC.
	private int m_Type; //DataBase Type. 1 = Oracle;2 = Sybase;3 = MS SQL;4 = DB2;5 = MySQL;6 = Informix;7 = ODBC
	/**
	 * Holds the last total computed by getRowTotalCount(ResultSet) or getDataArrayList, read back
	 * by getRowTotalCount().
	 */
	private int recordCount = 0 ;
	private String m_Url; //URL built by connect()
	private boolean m_SettingOnly = false; //true: connect() only builds the settings
	
	private Connection m_Connect;
	private Statement m_Statement;
	/**
	 * Only the concurrency value is used when createStatement(int) builds a statement;
	 * delete_connect uses both type and concurrency.
	 */
	protected int g_resultSetType = ResultSet.TYPE_SCROLL_SENSITIVE;
	protected int g_resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	protected int g_resultSetHoldability = 0;
	
	public mdsDB95() {
	}

	/**
	 * <pre>
	 * 依連接參數(vector形式, 與 connect(Vector vvData) 相同)建立設定值, 不連接資料庫
	 * </pre>
	 */
	public mdsDB95(Vector vvData) throws ClassNotFoundException, SQLException {
		// The flag makes connect() stop right after building the URL, so the settings can be read
		// through getDB_SettingValue without touching a database.
		m_SettingOnly = true;
		try {
			connect(vvData);
		} finally {
			// Reset in finally so a failing connect still leaves the object able to connect
			// normally later.
			m_SettingOnly = false;
		}
	}

	/**
	 * <pre>
	 * 取得連接設定值: DRIVER, URL, USERNAME, PASSWORD
	 * </pre>
	 */
	public String getDB_SettingValue(String name) {
		// name must not be null; any name other than the four listed gives null.
		if (name.equals("DRIVER"))
			return m_Driver;
		else if (name.equals("URL"))
			return m_Url;
		else if (name.equals("USERNAME"))
			return m_Username;
		else if (name.equals("PASSWORD"))
			return m_Password;
		return null;
	}
	public void connetcion() {
	
	}
  	/**
   	 * <pre>
   	 * 指定Conn 
 	 * </pre>  
    	 */   		
	public void setConn(Connection conn) throws Exception {
		m_Connect = conn;
		// The previous connection and statement are replaced without being closed, so the caller
		// keeps ownership of the old ones.
		m_Statement = conn.createStatement();
	}
	
  	/**
   	 * <pre>
   	 * 連接並取得 Connection
	 * vvData 資料庫連接參數(vector形式) - 與 connect(vector vvData) 相同
         * 回傳 Connection
 	 * </pre>  
    	 */    
    	public Connection getConnection(Vector vvData) throws Exception {
    		// The statement is closed before the connection is returned, so exeQuery on this
    		// object afterwards would use a closed statement; the caller is meant to work with the
    		// returned Connection.
    		connect(vvData);
    		m_Statement.close();
    		return m_Connect;
    	}

	public void delete_createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	{
		// These values are only stored here; they take effect the next time a statement is
		// created.
		g_resultSetType = resultSetType;
		g_resultSetConcurrency = resultSetConcurrency;
		g_resultSetHoldability = resultSetHoldability;
	}

	public void connect() throws ClassNotFoundException,SQLException {
		String url = new String();
		// m_Type values follow the mapping in the field comment; any other value, including the
		// default 0, has no case and leaves url empty.
		switch(m_Type) {
			case 1 :
				url = "jdbc:oracle:thin:@" + m_HostIP + ":" + m_Port + ":" + m_SID;
                                break;
			case 2 :
				url = "jdbc:sybase:Tds:" + m_HostIP + ":" + m_Port + "?charset=utf-8";
                                break;		
			case 3 :
				url = "jdbc:sqlserver://" + m_HostIP + ":" + m_Port +";DatabaseName=" + m_DBName;
				break;
			case 4 :
				url = "jdbc:db2://" + m_HostIP + ":" + m_Port + "/" + m_DBName;
				break;
			case 5 :
				url = "jdbc:mysql://" + m_HostIP + ":" + m_Port + "/" + m_DBName + "?useUnicode=true&characterEncoding=Big5";
				break;
			case 6 :
				url = "jdbc:informix-sqli://" + m_HostIP + ":" + m_Port+ "/" + m_DBName +":" +
					  "INFORMIXSERVER=" + m_ServerName;
				break;
			case 7 :
				url = "jdbc:odbc:" + m_OdbcName;
				break;
		}
		m_Url = url;
		// Settings-only mode ends here, after m_Url is set, so neither the driver class nor the
		// network is touched.
		if (m_SettingOnly) return;
		// Loads the driver class so it registers with DriverManager before getConnection looks for
		// a driver matching the URL.
		Class.forName(m_Driver);
		m_Connect = DriverManager.getConnection(url,m_Username,m_Password);
		m_Statement = m_Connect.createStatement();
	}

	public void delete_connect(Vector vvData) throws ClassNotFoundException, SQLException
	{
		try
		{
			InitialContext ic = new InitialContext();
			// Looks up the pooled source by JNDI on each call instead of using the field set by
			// setDataSource.
			DataSource ds = (DataSource)ic.lookup("java:comp/env/jdbc/pooledDS");
			m_Connect = ds.getConnection();
			m_Statement = m_Connect.createStatement(g_resultSetType, g_resultSetConcurrency);
			connectedCnt++;
		}
		catch (Exception e)
		{
			System.out.println("===============================");
			System.out.println("Connection pooling 建置失敗...");
			System.out.println("===============================");
			e.printStackTrace();
			// The original exception is kept as the cause so the stack trace reaches the caller.
			throw new SQLException("Connection pooling 建置失敗", e);
		}

	}

	public void connect(int DbType) throws ClassNotFoundException, SQLException
	{
  		try
  		{
  			// Needs setDataSource first; this opens a connection only, so createStatement(int)
  			// must run before exeQuery or exeUpdate.
  			m_Connect = ds.getConnection();
  			connectedCnt++;
  		}
  		catch (Exception e)
  		{
			System.out.println("===============================");
			System.out.println("Connection pooling 建置失敗.000..");
			System.out.println("===============================");
  			e.printStackTrace();
  			throw e;
  		}
	}

	public void createStatement(int resultSetType) throws SQLException {
		// Close failures are ignored so a stale statement never blocks creating a new one.
		try{ if ( m_Statement != null) m_Statement.close();} catch(SQLException e){}
		try {
			if( m_Connect == null )
				m_Connect = ds.getConnection();
			m_Statement = m_Connect.createStatement(resultSetType, g_resultSetConcurrency);
			}catch(SQLException e) {
				e.printStackTrace();
				// The new exception carries only a message; the original is printed just above.
				throw new SQLException("createStatement 失敗:可能是資料庫連線取得失敗");	
			}
	}
	
	public void setDataSource(DataSource ds)
	{
		this.ds = ds;
	}

	public void connect(Vector vvData) throws ClassNotFoundException,SQLException {
		// Layout: 0 type name, 1 host, 2 port, 3 SID or database name, 4 user, 5 password, 7
		// server name, 8 ODBC name; the Sybase branch skips index 3. A type name matching no
		// branch does nothing and throws nothing.
		String dbtype = (String)vvData.get(0);
		if( dbtype.equals("Oracle") ) 
			conn2Oracle(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),vvData.get(4).toString(),vvData.get(5).toString()); 
		else if( dbtype.equals("DB2") ) 
			conn2DB2(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),vvData.get(4).toString(),vvData.get(5).toString());
		else if( dbtype.equals("Sybase") ) 
			conn2Sybase(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(4).toString(),vvData.get(5).toString());	
		else if( dbtype.equals("SQLServer") )
			conn2SQLServer(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),vvData.get(4).toString(),vvData.get(5).toString());
		else if( dbtype.equals("MySQL") )
			conn2MySQL(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),vvData.get(4).toString(),vvData.get(5).toString());
		else if( dbtype.equals("Informix") )
			conn2Informix(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),vvData.get(7).toString(),vvData.get(4).toString(),vvData.get(5).toString());
		else if( dbtype.equals("ODBC") )
			conn2ODBC(vvData.get(8).toString(),vvData.get(4).toString(),vvData.get(5).toString());
	}

	public void disconnect() {
		try { 
			// Each close has its own try, so a failing statement close still lets the connection
			// close.
			if( m_Statement != null ) 
				m_Statement.close(); 
		}
		catch(Exception e) { 
		}
		try {
			if( m_Connect != null ) {
				m_Connect.close(); 
			}
		}
		catch(Exception e) {
		}
		finally
		{
			// In finally, so the counter rises on every call, even when nothing was open or
			// closing failed.
			disConnectedCnt++;
		}
	}
	
	public boolean isconnected() throws SQLException
	{
		// A null connection means no connect path has run yet; after disconnect the field stays
		// set, and isClosed reports false.
		if (m_Connect == null)
			return false;
		else
			return !m_Connect.isClosed();
	}

	public void conn2Oracle(
		String ip,String port,String sid,String userName,String passWord
	) throws SQLException,ClassNotFoundException {
		m_HostIP = ip;
		m_Port = port;
		m_SID = sid;
		m_Username = userName;
		m_Password = passWord;
		// Each conn2 method stores its own settings, then picks the type and driver before
		// connect() builds the URL from them.
		setDBType(1);
		setDriver("oracle.jdbc.driver.OracleDriver");
		connect();
	}

	public void conn2DB2(
		String ip,String port,String dbName,String userName,String passWord 
	) throws SQLException,ClassNotFoundException {
		m_HostIP = ip;
		m_Port = port;
		m_DBName = dbName;
		m_Username = userName;
		m_Password = passWord;
		setDBType(4);
		setDriver("COM.ibm.db2.jdbc.net.DB2Driver");
		connect();
	}

	public void conn2Sybase(
		String ip,String port,String userName,String passWord
	) throws SQLException,ClassNotFoundException {
		m_HostIP = ip;
		m_Port = port;
		m_Username = userName;
		m_Password = passWord;
		setDBType(2);
		setDriver("com.sybase.jdbc2.jdbc.SybDriver");
		connect();
	}

	public void conn2SQLServer(
		String ip,String port,String dbName,String userName,String passWord
	) throws SQLException,ClassNotFoundException {

		m_HostIP = ip;
		m_Port = port;
		m_DBName = dbName;
		m_Username = userName;
		m_Password = passWord;
		setDBType(3);
		setDriver("com.microsoft.jdbc.sqlserver.SQLServerDriver");
		connect();
	}

	public void conn2MySQL(
		String ip,String port,String dbName,String userName,String passWord
	) throws SQLException,ClassNotFoundException {
		m_HostIP = ip;
		m_Port = port;
		m_DBName = dbName;
		m_Username = userName;
		m_Password = passWord;
		setDBType(5);
		setDriver("org.gjt.mm.mysql.Driver");
		connect();
	}

	public void conn2Informix(
		String ip,String port,String dbName,String ServerName,String userName,String passWord
	) throws SQLException,ClassNotFoundException {
		m_HostIP = ip;
		m_Port = port;
		m_DBName = dbName;
		m_ServerName = ServerName;
		m_Username = userName;
		m_Password = passWord;
		setDBType(6);
		setDriver("com.informix.jdbc.IfxDriver");
		connect();
	}

	public void conn2ODBC(
		String odbcName,String userName,String passWord
	) throws SQLException,ClassNotFoundException {
		m_OdbcName = odbcName;
		m_Username = userName;
		m_Password = passWord;
		setDBType(7);
		setDriver("sun.jdbc.odbc.JdbcOdbcDriver");
		connect();
	}


	public void setDBType(int type) {
		m_Type = type;
	}

	public void setUsername(String userName) {
		m_Username = userName;
	}
	public void setPassword(String passWord) {
		m_Password = passWord;
	}

	public void setPort(String port) {
		m_Port = port;
	}

	public void setDriver(String driver) {
		m_Driver = driver;
	}

	public void setHostIP(String ip) {
		m_HostIP = ip;
	}

	public void setDBName(String dbName) {
		m_DBName = dbName;
	}

	public ResultSet exeQuery(String sqlCommand) throws SQLException{
		ResultSet rs = null;
		try {
			if( m_Statement == null )
				throw new SQLException("m_Statement is null");
			rs = m_Statement.executeQuery(sqlCommand);
		} 
		catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return rs;
	}

	public ResultSet exeQuery(String sqlCommand,int maxRows) throws SQLException{
		// The limit applies to the shared statement, so it is reset to 0 (no limit) in finally
		// even when the query throws.
		m_Statement.setMaxRows(maxRows);
		try {
			return m_Statement.executeQuery(sqlCommand);
		} finally {
			m_Statement.setMaxRows(0); // 限制筆數只用於本次查詢
		}
	}

	public int exeUpdate(String sqlCommand) throws SQLException{
		return m_Statement.executeUpdate(sqlCommand);
	}

	
	public int getRowTotalCount(ResultSet rs) throws SQLException {
		recordCount = 0;
		// A forward-only set is counted by reading it to the end, which uses it up; a scrollable
		// set is measured by jumping to the last row and leaves the cursor there.
		if ( rs.getType() == rs.TYPE_FORWARD_ONLY )	{
			while ( rs.next() ) {
				recordCount++;
			}
		} else {
			rs.beforeFirst();
			rs.last();
			recordCount = rs.getRow();
		}
		return recordCount;
	}
	
 	public int getRowTotalCount() throws SQLException {
			return recordCount;
	}
	
	
	public int getColumnTotalCount(ResultSet rs) throws SQLException{
		ResultSetMetaData rsmd = rs.getMetaData();
		return rsmd.getColumnCount();
	}

/************** Get ColumnNames by ResultSet *************************/
	public ArrayList getColumnNames(ResultSet rs) throws SQLException{
		ArrayList colNames = new ArrayList();
		ResultSetMetaData rsmd = rs.getMetaData();
		int numberOfColumns = rs.getMetaData().getColumnCount();
		if(numberOfColumns > 0) {	 
			for(int i = 1;i < numberOfColumns+1;i++)
				colNames.add(rsmd.getColumnName(i));
		}
		return colNames;
	}

/************** Get RowData and ColumnData by ResultSet **************/
	public ArrayList getRowData(ResultSet rs,int rowIndex) throws SQLException{
		ArrayList arrReturn = new ArrayList();
		int numberOfColumns = rs.getMetaData().getColumnCount();
		
		if ( rs.getType() == rs.TYPE_FORWARD_ONLY )	{
			// Calls next() rowIndex times from the current cursor, so the row index is only right
			// when the cursor starts before the first row; for rowIndex 3 the loop runs next()
			// three times.
			for (int i=0; i++ < rowIndex;) rs.next();		
		} else {
			rs.absolute(rowIndex);
		}
		
		// getRow() is 0 when the cursor went past the end, giving an empty list instead of reading
		// a missing row.
		if(rs.getRow() > 0 ) {
			for ( int k = 1 ; k < numberOfColumns+1; k++ ) {
			 	if (rs.getString(k) == null) {
			 		arrReturn.add("");
			 	} else {
			 		arrReturn.add(rs.getString(k));
			 	}
			}
		}
		return arrReturn;
	}

		public ArrayList getColumnData(ResultSet rs,int columnIndex,int selectPage,int pageNumber) throws SQLException{
			ArrayList arrReturn = new ArrayList();
			// With selectPage 3 and pageNumber 10, start is (3-1)*10+1 = 21, the first row of the
			// third page in 1-based row numbers.
			int start = (selectPage -1) * pageNumber + 1;	
			//由於函數所需要傳遞的參數值中存在選頁和每頁顯示記錄數量所以此處需要注意在傳遞的時候是在原來的基礎+1
			if (rs.getType() == rs.TYPE_FORWARD_ONLY ){
				// Advances until the cursor sits on row start, or stops early when rows run out.
				for (int recordCnt=0; recordCnt < start; ){
					if (rs.next())
						recordCnt++;
					else 
						break;
				}
			} else {
				rs.absolute(start);
			}
			if (rs.getRow() > 0 ) {
				for ( int m = 0; m < pageNumber ; m++ ) {
					if (rs.getString(columnIndex) == null) {
						arrReturn.add("");
			 		} else {
			 			arrReturn.add(rs.getString(columnIndex));
			 		}
			 		// Moves to the next row after each read and ends the page when no row is left.
			 		if (!rs.next() ) 
			 			break;
				}			
			}
			return arrReturn;
		}


	public ArrayList getColumnData(ResultSet rs,int columnIndex) throws SQLException{
		// Page 1 with a page size of 999999999 gives start 1, so every row from the first is read.
		return getColumnData(rs,columnIndex,1,999999999);
	}


	public ArrayList getColumnData(ResultSet rs,String columnName) throws SQLException{
		ArrayList arrReturn = new ArrayList();
		// Only a scrollable set can be rewound; a forward-only one is read from wherever its
		// cursor already is.
		if ( rs.getType() != rs.TYPE_FORWARD_ONLY )	rs.beforeFirst();
		while(rs.next()) {
			if(rs.getString(columnName) == null) {
				arrReturn.add("");
			} else {
				arrReturn.add(rs.getString(columnName));
			}
		}
		return arrReturn;
	}

/************************* Get ElementVal ****************************/
	public String getElementVal(ResultSet rs,int rowIndex,int col) throws SQLException{ 
		String strReturn = "";
		boolean isEmpty = true;
		// isEmpty stays true when rowIndex is 0 or the rows run out, so an empty string is
		// returned instead of a column value.
		if ( rs.getType() == rs.TYPE_FORWARD_ONLY )	{
			for ( int k = 0; k < rowIndex ; k++ ) {
				if (rs.next())
					isEmpty = false;
				else {
					isEmpty = true;
					break;
				}
			}
		} else {			
			if (rs.absolute(rowIndex)) isEmpty = false;
		}
		if ( !isEmpty ) {
			if (rs.getString(col) != null) strReturn = rs.getString(col);
		}
		return strReturn;
	}

	public String getElementVal(ResultSet rs,int rowIndex,String colName) throws SQLException{
		String strReturn = "";
		if ( rs.getType() == rs.TYPE_FORWARD_ONLY )	{
			// The loop body is empty; the condition itself advances the cursor up to rowIndex
			// times.
			for ( int i = 0; i < rowIndex && rs.next() ; i++ );
		} else {
			rs.absolute(rowIndex);
		}
		if (rs.getRow() > 0 ) {
			if (rs.getString(colName) != null) strReturn = rs.getString(colName);
		}
		return strReturn;
	}

	public String getElementString(ResultSet rs,int col,String defaultValue) throws SQLException
	{
		String str = rs.getString(col);
		// A SQL NULL keeps the given default; any non-null value, even an empty string, replaces
		// it.
		if( str != null )
			defaultValue = str;
		return defaultValue;
	}

	public String getElementString(ResultSet rs,String colName,String defaultValue) throws SQLException
	{
		String str = rs.getString(colName);
		if( str != null )
			defaultValue = str;
		return defaultValue;
	}


	
/****************** Get Data Array By ArrayList **********************/
	public ArrayList getDataArrayList(ResultSet rs) throws SQLException{
		return getDataArrayList(rs,1,999999999);
	}
	
/************************* Get Data Array ****************************/
	public ArrayList getDataArrayList(ResultSet rs,int selectPage,int pageNumber) throws SQLException{
		recordCount = 0;
		ArrayList tableData = new ArrayList();
		ArrayList rowData = new ArrayList();
		int numberOfColumns = rs.getMetaData() .getColumnCount();
		
		// For pageNumber 10 and selectPage 3, start is 21, so rows 1 to 20 are skipped.
		int start = pageNumber * (selectPage - 1) + 1;
		
		if (rs.getType() == rs.TYPE_FORWARD_ONLY ) {	
			// The forward-only skip counts each row passed so recordCount can later reach the full
			// total.
			for ( ;recordCount < start && rs.next() ; ){	
				recordCount++;	
			}
		} else if (rs.absolute(start)) {
			recordCount = start; // 跳過的筆數也算入總筆數
		} else if (rs.last()) {
			recordCount = rs.getRow();
			rs.afterLast();
		}
		
		String val = "";
		// Example with 25 rows, page 3 of 10: the cursor is on row 21 with recordCount 21, rows 21
		// to 25 are read while recordCount climbs to 25, and next() then fails, ending the loop.
		if (rs.getRow() > 0){
			for (int m = 0 ; m < pageNumber ; m++ ) {			
				rowData = new ArrayList ( numberOfColumns );
				for(int i=0;i < numberOfColumns ;i++ ){					
					val = rs.getString(i+1);
					if (val == null) rowData.add("");
					else rowData.add(val);					
				}			
				tableData.add(rowData);
				// 紀錄當業是否為最後一頁
				if (!rs.next()) 
					break;
				// Counted only after next() succeeds, so recordCount matches the row the cursor is
				// on.
				recordCount++;
			}			
			// count the remaining rows so recordCount holds the total
			while ( rs.next() ) recordCount++;		
		}
		return tableData;		
	}

/****************** Get Array By ArrayList **********************/
	public ArrayList getDataArrayList(ArrayList aList,int selectPage,int pageNumber) throws SQLException {
		ArrayList tableData = new ArrayList();
		// Zero-based offset: page 2 of 10 starts at index 10 and copies indexes 10 to 19, fewer if
		// the list ends sooner.
		int line = pageNumber*(selectPage-1);		
		for(int m=0; m<pageNumber && line<aList.size(); m++,line++)	{
			tableData.add(aList.get(line));
		}
		return tableData;
	}
	
/*********************** putSelectOption *****************************/
	public static Vector putSelectOption(mdsDB95 db,String sqlCommand){
		// The returned Vector holds the column-1 values at index 0 and the column-2 values at
		// index 1, matched by position, with NULL turned into an empty string.
		ArrayList aListValue = new ArrayList();
		ArrayList aListData = new ArrayList();
		Vector vv = new Vector();
		ResultSet rs = null;
		try {			
			rs = db.exeQuery(sqlCommand);
			while ( rs.next() ) {
				aListValue.add(rs.getString(1) == null ? "" : rs.getString(1));
				aListData.add(rs.getString(2) == null ? "" : rs.getString(2) );
			}
		}
		catch ( Exception e ) {
			// Errors are only printed, so a failed query returns two empty or partly filled lists
			// instead of throwing.
			e.printStackTrace();
		}
		finally {
			if ( rs != null )	{
				// Only the result set is closed; the statement stays open for reuse by db.
				try { rs.close() ; }
				catch ( Exception e) {}
			}
			rs = null;
		}
		vv.add(aListValue);
		vv.add(aListData);		
		return vv;
	}

	public void beginTran() throws SQLException
	{
	    // Turning auto-commit off starts the transaction; every later exeUpdate on this connection
	    // joins it until commit or rollback.
	    m_Connect.setAutoCommit(false);
	}
	public void commit() throws SQLException
	{
	    m_Connect.commit();
	    // Auto-commit is turned back on after both commit and rollback, so statements after the
	    // transaction commit one by one again.
	    m_Connect.setAutoCommit(true);
	}
	public void rollback() throws SQLException
	{
	    m_Connect.rollback();
	    m_Connect.setAutoCommit(true);
	}
		
	public static void main(String[] args){
		  try
		  {
            // Sample run: opens an ODBC source with empty credentials, runs one query, then closes
            // the result set and the connection.
            mdsDB95 objDB = new mdsDB95();
			//Connect for ODBC
			objDB.conn2ODBC("nfa9501","","");
			ResultSet rs = objDB.exeQuery("select * from STRPT01");
			
			rs.close();
			objDB.disconnect();            
		  }
		  catch(Exception e)
		  {
			// Only the exception's toString is printed; no stack trace.
			System.out.println("e:::"+e);
		  }
	}

}
