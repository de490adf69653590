/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsDirFile(未公開發行).
 * 只有本專案呼叫到的成員.
 */
package com.zallalio;

import java.io.File;

/** 目錄檔案工具 */
public class mdsDirFile
{
    /** 建立目錄(含上層目錄) */
    public static boolean createDirectory(String path)
    {
        return new File(path).mkdirs();
    }
}
