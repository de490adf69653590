/*
 * 替代品(stand-in): 原廠程式庫 com.zallalio 的 mdsPageControl(未公開發行).
 * 只有本專案呼叫到的成員.
 */
package com.zallalio;

/** 分頁工具 */
public class mdsPageControl
{
    /** 依總筆數與每頁筆數計算總頁數 */
    public static int getTotalPage(int totalRecord, int pageRows)
    {
        if (pageRows <= 0)
            return 0;
        return (totalRecord + pageRows - 1) / pageRows;
    }
}
