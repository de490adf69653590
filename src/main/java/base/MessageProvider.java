/*
 * Loads message.txt from a configured folder into a Properties table shared by the whole class and
 * serves lookups from it. The constructor sets the static base path, and init then reads the file
 * and converts every key and value with iso2utf8. The static getters read the shared table, so
 * they return nothing useful before init has run.
 */
package base;

import com.zallalio.mdsString;
import com.zallalio.mdsTransCode;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <P>MessageProvider.java</P>
 *  訊息檔讀取元件
 */
public class MessageProvider {

  //--- 本類 Log4j 記錄器
  private Logger logger = Logger.getLogger( "MdsLog" );

  //--- 檔案名稱
  private static String fileName = "message.txt";

  //--- 系統真實路徑
  private static String systemRealPath = "";

  //--- Properties 資料
  private static Properties fileData = new Properties();

  //--- Constructor
  public MessageProvider( String systemRealPath ) {
    // The path is static, so each new instance changes it for every later init call.
    MessageProvider.systemRealPath = systemRealPath;
  }

  /**
   * 訊息檔初始化
   * 
   * @param configPath 訊息檔路徑
   * @param printFlag 是否印出讀取之資料
   * @throws Exception 執行錯誤
   */
  public void init( String configPath, boolean printFlag ) throws Exception {

    try {
      Properties pp = null;
      Enumeration e = null;

      //--- 讀取檔案
      pp = mdsString.getProperityAllData( systemRealPath + "/" + configPath + "/" + fileName );
      e = pp.keys();
      while( e.hasMoreElements() ){
        String isoKey = (String) e.nextElement();
        String key = mdsTransCode.iso2utf8( isoKey );
        String value = mdsTransCode.iso2utf8( pp.getProperty( isoKey ) );
        // Entries go into the shared table without clearing it first, so a repeated init
        // overwrites matching keys and keeps the others.
        fileData.put( key, value );
        if( printFlag == true ){
          System.out.println( key + " = [" + value + "]" );
        }
      }

    } catch( Exception e ){
      logger.fatal( "==============================================================" );
      logger.fatal( "訊息資訊始化失敗!", e );
      logger.fatal( "==============================================================" );
      throw new Exception( e );
    }

  }

  /**
   * 取得訊息資料
   * @param key 欲取得資料之鍵值
   */
  public static String get( String key ) {
    // A missing key yields the key followed by ":null".
    return key + ":" + fileData.getProperty( key );
  }

  /**
   * 取得訊息資料
   */
  public static Properties getMessageData() {
    return fileData;
  }

}
