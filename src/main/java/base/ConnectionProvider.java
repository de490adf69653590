/*
 * Creates and caches one DBCP BasicDataSource per logical data source name, configured from
 * platform.ini values read through EnvCtx, and hands out MdsDbExtend wrappers connected either
 * through a cached pool or from a raw connection descriptor. The static initialiser reads the
 * main, user and log names and the pool defaults once at class load. EnvCtx must already be
 * initialised at that point, or the built-in defaults apply. getDataSource builds pools lazily
 * under the class lock, and closeDataSource closes every cached pool. Failures are logged rather
 * than thrown, so callers may receive an unconnected wrapper or a null data source.
 */
package base;

import com.zallalio.nfa9501.Utility.mdsDB95;
import com.zallalio.mdsString;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**     
 * 連接提供者
 */
public class ConnectionProvider
{
    /** 日誌 */
    private static Logger logger = Logger.getLogger("MdsLog");
    
    /** 資料來源對應表 */
    private static Map DataSourceMap = new HashMap();
    
    /** 設定檔鍵值前綴 */
    private static String headline = "dataSource";

    /** 初始化連接 */
    private static int defaultInitialSize = 0;
    
    /** 最大可開啟的活動連接 */
    private static int defaultMaxActive = 20;
    
    /** 允許閒置數量的最大值 */
    private static int defaultMaxIdle = 5;
    
    /** 允許閒置數量的最小值 */
    private static int defaultMinIdle = 0;
    
    /** 最長連接等待時間 */
    private static int defaultMaxWait = 10000;

    /** 主資料來源名稱 */
    public static String mainDataSourceName = "MainDB";
    
    /** 使用者資料來源名稱 */
    public static String userDataSourceName = "UserDB";
    
    /** 日誌資料來源名稱 */
    public static String logDataSourceName = "LogDB";
    
    /** 靜態初始化 */
    static
    {
        // platform.ini
        mainDataSourceName = EnvCtx.getValueAsString(headline + ".main",mainDataSourceName);
        // Each name can be overridden by keys such as "dataSource.user"; a missing or empty value
        // keeps the built-in name.
        userDataSourceName = EnvCtx.getValueAsString(headline + ".user",userDataSourceName);
        logDataSourceName = EnvCtx.getValueAsString(headline + ".log",logDataSourceName);
        // The "dataSource.default.*" values are the fallbacks for every pool. newDataSource lets
        // per-name keys override them, and maxWait is in milliseconds for DBCP.
        defaultInitialSize = EnvCtx.getValueAsInt(headline + ".default.initialSize",defaultInitialSize); 
        defaultMaxActive = EnvCtx.getValueAsInt(headline + ".default.maxActive",defaultMaxActive);
        defaultMaxIdle = EnvCtx.getValueAsInt(headline + ".default.maxIdle",defaultMaxIdle);
        defaultMinIdle = EnvCtx.getValueAsInt(headline + ".default.minIdle",defaultMinIdle);
        defaultMaxWait = EnvCtx.getValueAsInt(headline + ".default.maxWait",defaultMaxWait);
    }
    
    /** 取得資料庫連接 */
    public static MdsDbExtend getMdsDb()
    {
        // Uses the main data source name resolved at class load.
        return getMdsDbByName(mainDataSourceName);
    }
    
    /** 依連接資料取得資料庫連接 */
    public static MdsDbExtend getMdsDb(Vector vvData)
    {
        // The wrapper is returned even if connect fails; null comes back only if the constructor
        // itself throws.
        MdsDbExtend _mdsDB = null;        
        try {
        	_mdsDB = new MdsDbExtend();
        	_mdsDB.connect(vvData);                                               
        } catch (Exception e) {
           	logger.fatal("===============================");
            logger.fatal("Connection 實例獲取失敗...",e);
            logger.fatal("===============================");
        }
        return _mdsDB;
    }
    
    /** 依連接字串取得資料庫連接 */
    public static MdsDbExtend getMdsDb(String connStr)
    {
    	// The descriptor string is split on the same separator that newDataSource uses for
    	// platform.ini connection entries.
    	Vector vvData = mdsString.sepString(connStr, new String[]{"(^w^)"},false);
        return getMdsDb(vvData);
    }
   
    /** 取得指定資料來源名稱的資料庫連接 */
    public static MdsDbExtend getMdsDbByName(String dataStorageName)
    {
        // A connect or statement failure is only logged, so the caller receives the wrapper in
        // whatever state it reached.
        MdsDbExtend _mdsDB = new MdsDbExtend();
        try {                                            
        	_mdsDB.setDataSource(ConnectionProvider.getDataSource(dataStorageName));
        	_mdsDB.connect(1);                                               
        	_mdsDB.createStatement(ResultSet.TYPE_FORWARD_ONLY);
        } catch (Exception e) {
           	logger.fatal("===============================");
            logger.fatal("Connection 獲取失敗..."+ dataStorageName, e);
            logger.fatal("===============================");
        }
        return _mdsDB;
    }    

    
    /** 取得主資料來源 */
    public static DataSource getDataSource()
    {
        // Delegates with the main name, so a missing or broken main entry yields null.
        return getDataSource(mainDataSourceName);    
    }

    /** 取得指定資料來源名稱的連接 */
    public static synchronized DataSource getDataSource(String dataSourceName)
    {
        //1. 判斷 DataSourceMap 中是否有此 dataSourceName
        if(!DataSourceMap.containsKey(dataSourceName))
        {
            //2.沒有 dataSourceName，就新加一個 DataSource
            newDataSource(dataSourceName);
        }
        //3.把從 DataSourceMap 中取出的物件 return 回去
        return (DataSource)DataSourceMap.get(dataSourceName);            
    }
    
    /** 新增資料來源 */
    private static void newDataSource(String dataSourceName)
    {
        // If the setting is missing or any step throws, nothing is put in the map. getDataSource
        // then returns null, and the next call tries to build the pool again.
        try {                        
            BasicDataSource bds  = new BasicDataSource();
            
        	// 預防 dataSourceName 不存在
        	String connStr = EnvCtx.getValueAsString(headline + "." + dataSourceName,"");
       		// An empty or absent "dataSource.<name>" entry is turned into a logged failure rather
       		// than a pool with no driver.
       		if(connStr.equals(""))
       			throw new Exception("platform.ini 沒有定義 " + headline + "." + dataSourceName + " !!!");
       		
        	// The split descriptor is parsed by mdsDB95 to read the DRIVER, USERNAME, PASSWORD and
        	// URL settings.
        	Vector vvDataStorage = mdsString.sepString(connStr, new String[]{"(^w^)"},false);
        	mdsDB95 db = new mdsDB95(vvDataStorage);
        	bds.setDriverClassName(db.getDB_SettingValue("DRIVER"));
        	bds.setUsername(db.getDB_SettingValue("USERNAME"));
        	bds.setPassword(db.getDB_SettingValue("PASSWORD"));
        	bds.setUrl(db.getDB_SettingValue("URL"));
        	   	
	        
            //the settings below are optional -- dbcp can work with defaults
        	int initialSize = EnvCtx.getValueAsInt(headline + "." + dataSourceName +".initialSize", defaultInitialSize);
        	// Per-name keys win over defaults. For example, with no "dataSource.MainDB.maxActive"
        	// entry, the main pool gets the default of 20 unless "dataSource.default.maxActive"
        	// changed it.
        	int     maxActive = EnvCtx.getValueAsInt(headline + "." + dataSourceName +".maxActive", defaultMaxActive);
        	int       maxIdle = EnvCtx.getValueAsInt(headline + "." + dataSourceName +".maxIdle", defaultMaxIdle);
        	int       minIdle = EnvCtx.getValueAsInt(headline + "." + dataSourceName +".minIdle", defaultMinIdle);
        	int       maxWait = EnvCtx.getValueAsInt(headline + "." + dataSourceName +".maxWait", defaultMaxWait);
            bds.setInitialSize(initialSize); 
            bds.setMaxActive(maxActive); //最大活動連接（使用中的連接）
            bds.setMaxWait(maxWait); // 最長連接等待超時時間
                
            bds.setMaxIdle(maxIdle); //最大空閒連接（閒置的連接）
            bds.setMinIdle(minIdle); //最小空閒連接           
                        
        	// 判斷多種 JDBC
            // The SELECT 1 FROM DUAL statement ensures that the implementation returns at least one row. 
        	if( connStr.matches("(?i)Oracle(.*)") )
        		bds.setValidationQuery("select 1 from dual");                        
            else if( connStr.matches("(?i)SQLServer(.*)") )
            	// 從connStr判斷 SQL Server 的 ConnectString
            	bds.setValidationQuery("select 1");
        	else if( connStr.matches("(?i)Sybase(.*)") )
        		bds.setValidationQuery("select 1");
        	// A validation query is set only when the descriptor starts with Oracle, SQLServer or
        	// Sybase, ignoring case. For other databases, test-on-borrow runs without one.
        	bds.setTestOnBorrow(true);
        	
            //3.把建好的 DataSource 放入 Map
            DataSourceMap.put(dataSourceName,bds);
            
        } 
        catch (Exception e) {
           	logger.fatal("===============================");
            logger.fatal("New DataSource 失敗...",e);
            logger.fatal("===============================");
        }        
    }
   
    /** 關閉連接 */
    public static void closeDataSource()
    {
    	// Keys are copied to an array before looping. Each close has its own try, so one failing
    	// pool does not stop the rest, and the map entries are left in place.
    	final String[] key = (String[])DataSourceMap.keySet().toArray(new String[0]);
        for(int i = 0;i < key.length;i++)
        {
           	try {
               	logger.info("Close DataSource ...("+key[i]+")");
				((BasicDataSource)DataSourceMap.get(key[i])).close();
			}catch (Exception e) {
	           	logger.fatal("===============================");
				logger.fatal("Close DataSource 失敗...("+key[i]+")",e);
				logger.fatal("===============================");
			}
        }
    }

}
