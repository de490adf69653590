/*
 * Holds the platform.ini settings in static Properties, so any class can read them through static
 * getters once an instance has been built with the application's real path and init has run. The
 * getters fall back to a default when a key is missing, empty or, for integers, not a plain digit
 * string.
 */
package base;

import com.zallalio.mdsString;
import com.zallalio.mdsTransCode;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/** 環境參數(Environment Context) */
public class EnvCtx
{
    /** 日誌檔 */
    private Logger logger = Logger.getLogger("MdsLog");
    
    /** 設定檔名稱 */
    private static String fileName = "platform.ini";
    
    /** 系統真實路徑 */
    private static String systemRealPath = "";
    
    /** 設定檔資料 */
    private static Properties fileData = new Properties();
     
    /** 建構子 */
    public EnvCtx(String systemRealPath)
    {
        // The constructor sets the static path shared by all readers, so init on any instance
        // reads from it.
        EnvCtx.systemRealPath = systemRealPath;
    }

    /** 初始化 */
    public void init(String systemPath,boolean printFlag) throws Exception
    {
        try {
        	Properties pp = null;
            Enumeration e = null;

            // The file is read from realPath/systemPath/platform.ini.
            pp = mdsString.getProperityAllData(systemRealPath + "/" + systemPath + "/" + fileName);
            e = pp.keys();
            while (e.hasMoreElements()) {
                String isoKey = (String)e.nextElement();
                // Keys are stored in converted form, so lookups must use the converted key. A
                // repeated init adds to or overwrites entries without clearing old ones.
                String key = mdsTransCode.iso2utf8(isoKey);
                String value = mdsTransCode.iso2utf8(pp.getProperty(isoKey));
                fileData.put(key, value);
                if(printFlag)
                	logger.info(key + " = [" + value + "]");
            }	
        }catch(Exception e ){
           	logger.fatal("==============================================================");
            logger.fatal("環境參數初始化設定失敗,系統無法正常運作,請重新啟動應用系統!",e);
           	logger.fatal("==============================================================");
            // The failure is rethrown, so the caller's startup sees it after the fatal log.
            throw new Exception(e);
        }        
    }
   
    /** 取得系統真實路徑 */
    public static String getSystemRealPath()
    {
        return systemRealPath;
    }
    
    /** 取得 platform.ini 資料 */
    public static String get(String key)
    {
        // Returns null when the key is absent.
        return fileData.getProperty(key);
    }
    
    /** 取得 platform.ini 資料 */
    public static Properties getPlatformIniData()
    {
        // Returns the shared live Properties, so changes made by a caller are seen by every
        // reader.
        return fileData;
    }

    /** 取得指定索引的數值 */
    public static int getValueAsInt(final String key)
    {
    	return getValueAsInt(key,0);
    }
    
    /** 取得指定索引的數值 */
    public static int getValueAsInt(final String key,final int defaultValue)
    {
    	try
    	{
    		// Only digits are accepted, so "-5" or " 5" give the default. A digit string too large
    		// for int, such as "99999999999", makes parseInt throw, and the catch also returns the
    		// default.
    		if(get(key) != null && get(key).matches("\\d+") )
    			return Integer.parseInt(get(key));
    		else	
    			return defaultValue;
    	} catch(Exception e)
    	{
    		return defaultValue;
    	}
    }
    
    /** 取得指定索引的字串 */
    public static String getValueAsString(final String key)
    {
    	return getValueAsString(key,"");
    }
    
    /** 取得指定索引的字串 */
    public static String getValueAsString(final String key,final String defaultValue)
    {
    	try
    	{
    		// An empty value is treated the same as a missing key.
    		if(get(key) != null &&  get(key).equals("") == false )
    			return get(key);
    		else	
    			return defaultValue;
    	} catch(Exception e)
    	{
    		return defaultValue;
    	}
    }
}
