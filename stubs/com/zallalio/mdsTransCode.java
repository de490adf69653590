/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsTransCode(未公開發行).
 * 只有本專案呼叫到的成員.
 */
package com.zallalio;

/** 編碼轉換 */
public class mdsTransCode
{
    /** 以 ISO-8859-1 讀入的 UTF-8 文字, 還原為 UTF-8 字串 */
    public static String iso2utf8(String str)
    {
        if (str == null)
            return null;
        try {
            return new String(str.getBytes("ISO-8859-1"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return str;
        }
    }
}
