/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsString(未公開發行).
 * 只有本專案呼叫到的成員, 依呼叫端的用法寫成.
 */
package com.zallalio;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/** 字串工具 */
public class mdsString
{
    /**
     * 依分隔字串切開, 保留空欄位(呼叫端依位置取值,
     * 如 Oracle(^w^)ip(^w^)port(^w^)SID(^w^)user(^w^)password(^w^)(^w^)(^w^)(^w^) 切成 10 欄).
     * flag: 呼叫端皆傳 false, 不做其他處理
     */
    public static Vector sepString(String strData, String[] sepCode, boolean flag)
    {
        Vector vResult = new Vector();
        int start = 0;
        int i = 0;
        while (i < strData.length()) {
            String sep = null;
            for (int s = 0; s < sepCode.length && sep == null; s++) {
                if (sepCode[s].length() > 0 && strData.startsWith(sepCode[s], i))
                    sep = sepCode[s];
            }
            if (sep == null) {
                i++;
            } else {
                vResult.add(strData.substring(start, i));
                i += sep.length();
                start = i;
            }
        }
        vResult.add(strData.substring(start));
        return vResult;
    }

    /**
     * 依分隔字串取出各 token, 不含空 token(如 "a(^w^)b(^w^)" 取出 a, b).
     * flag: 呼叫端皆傳 false, 不做其他處理
     */
    public static Vector sepToken(String strData, String sepCode, boolean flag)
    {
        Vector vResult = new Vector();
        Vector vv = sepString(strData == null ? "" : strData, new String[]{sepCode}, flag);
        for (int i = 0; i < vv.size(); i++) {
            if (!"".equals(vv.get(i)))
                vResult.add(vv.get(i));
        }
        return vResult;
    }

    /** 讀取 properties 檔全部資料(以 ISO-8859-1 讀入, 由呼叫端轉碼) */
    public static Properties getProperityAllData(String fileName) throws Exception
    {
        Properties pp = new Properties();
        InputStream in = new FileInputStream(fileName);
        try {
            pp.load(in);
        } finally {
            in.close();
        }
        return pp;
    }
}
