/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsDateTime(未公開發行).
 * 只有本專案呼叫到的成員.
 */
package com.zallalio;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期時間工具 */
public class mdsDateTime
{
    /** 依格式(如 yyyyMMddHHmmssSSS)取得現在時間 */
    public static String getNowDateTime(String pattern)
    {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 將字串中自 start 起 len 位的西元年轉為民國年(如 20091007 轉為 981007) */
    public static String changeYYYYtoYY(String strDate, int start, int len) throws Exception
    {
        int year = Integer.parseInt(strDate.substring(start, start + len)) - 1911;
        return strDate.substring(0, start) + year + strDate.substring(start + len);
    }
}
