package base;

import com.zallalio.nfa9501.Utility.mdsDB95;

/**
 * 平台使用的資料庫連接(即 mdsDB95)
 */
public class MdsDbExtend extends mdsDB95
{
}
