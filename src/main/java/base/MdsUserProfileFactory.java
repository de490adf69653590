/*
 * Builds a user profile from the database. fillUserProfile looks up the on-duty employee row
 * mapped to the profile's NDPPC_UID within the configured City. It then reads the employee's unit
 * row and, for unit grades 2 and 3, the parent unit, writing each column into the profile's public
 * fields. Queries are built as SQL text by the private builders, with quoted parameters passed
 * through escapeSql and every read column passed through checkNull. Failures are not thrown to the
 * caller: they set errorFlag and errorMsg, which callers must check after the call. useTestData
 * fills the same fields with fixed values and uses no database.
 */
package base;

import com.zallalio.mdsDBI;

import java.sql.ResultSet;

public class MdsUserProfileFactory {

    public MdsUserProfileFactory() {
    }

    /**
     * 取得使用人員相關資料, 錯誤時設定 errorFlag 與 errorMsg
     * 
     * @param mdsUserProfile MdsUserProfile物件
     */
    public static void fillUserProfile(MdsUserProfile mdsUserProfile) {
        //--- Variable
        mdsDBI db = null;
        // One ResultSet variable is reused for every query; each branch closes its set before the
        // next query, and finally closes whichever one is left, along with the connection.
        ResultSet rs = null;
        try {
            //--- 連接DB
            db = ConnectionProvider.getMdsDbByName(ConnectionProvider.userDataSourceName);

            //--- SQL - 個人資料
            rs = db.exeQuery(getSqlCommand_EMPL(mdsUserProfile.NDPPC_UID));
            // Only the first row is read; an employee who is missing, off duty or in another City
            // ends here, and the thrown message ends up in errorMsg.
            if (!rs.next()) {//--- 資料不存在
                throw new java.lang.Exception("帳號不存在!!");
            } else {//--- 資料存在
                // checkNull turns null columns into empty strings and trims the rest, so these
                // fields are never null after the employee row is read.
                mdsUserProfile.UID = checkNull(rs.getString("USERID"));
                mdsUserProfile.NAME = checkNull(rs.getString("NAME"));

                mdsUserProfile.COUNTRY = checkNull(rs.getString("COUNTRY"));
                mdsUserProfile.CNAME = checkNull(rs.getString("CNAME"));

                mdsUserProfile.DEPTNO = checkNull(rs.getString("DEPTNO"));
                mdsUserProfile.JOBTITLE = checkNull(rs.getString("JOBTITLE"));
                mdsUserProfile.JOBTYPE = checkNull(rs.getString("JOBTYPE"));
                mdsUserProfile.ONDUTY = checkNull(rs.getString("ONDUTY"));

                mdsUserProfile.EMAIL = checkNull(rs.getString("EMAIL"));
                mdsUserProfile.PRETEL = checkNull(rs.getString("PRETEL"));
                mdsUserProfile.TEL = checkNull(rs.getString("TEL"));
                mdsUserProfile.LASTTEL = checkNull(rs.getString("LASTTEL"));
                mdsUserProfile.CELLPHONE = checkNull(rs.getString("CELLPHONE"));

                rs.close();
            }

            //--- SQL - 單位
            rs = db.exeQuery(getSqlCommand_DEPT(mdsUserProfile.DEPTNO));
            // The unit lookup uses the DEPTNO just read, so it must follow the employee query.
            if (!rs.next()) {//--- 資料不存在
                throw new java.lang.Exception("單位代號錯誤(" + mdsUserProfile.DEPTNO + ")!!");
            } else {//--- 資料存在
                mdsUserProfile.DEPTNAME = checkNull(rs.getString("DEPTNAME"));
                mdsUserProfile.INDEPTNO = checkNull(rs.getString("INDEPTNO"));
                mdsUserProfile.DEPADDR = checkNull(rs.getString("ADDR"));
                String grade = checkNull(rs.getString("GRADE"));
                // GRADE is set only when the column is all digits; an empty or non-numeric value
                // leaves GRADE as it was.
                if (grade.matches("\\d+")) {
                    mdsUserProfile.GRADE = Integer.parseInt(grade);
                }
                rs.close();
            }

            //--- 若屬for組別, 則設定上一層代號
            if (mdsUserProfile.GRADE == 2) {
                // For grade 2 the parent unit is looked up: TOPTEAMNO takes its DEPTNO and
                // INDEPTNO becomes parent-own, e.g. INDEPTNO 010000 with DEPTNO 010300 gives
                // TOPTEAMNO 010000 and INDEPTNO 010000-010300.
                rs = db.exeQuery(getSqlCommand_DEPT(mdsUserProfile.INDEPTNO));
                if (!rs.next()) {
                    throw new java.lang.Exception("單位代號錯誤(" + mdsUserProfile.INDEPTNO + ")!!");
                } else {
                    mdsUserProfile.TOPTEAMNO = checkNull(rs.getString("DEPTNO"));
                    rs.close();
                }
                mdsUserProfile.INDEPTNO = mdsUserProfile.INDEPTNO + "-" + mdsUserProfile.DEPTNO;
            }

            //--- 若屬工作區域, 則設定上一層代號
            if (mdsUserProfile.GRADE == 3) {
                // For grade 3, INDEPTNO is rewritten only when the parent is itself grade 2, e.g.
                // parent 010300 under 010000 gives 010000-010300; otherwise it keeps the parent
                // number.
                rs = db.exeQuery(getSqlCommand_DEPT(mdsUserProfile.INDEPTNO));
                if (!rs.next()) {
                    throw new java.lang.Exception("單位代號錯誤(" + mdsUserProfile.INDEPTNO + ")!!");
                } else {
                    String strGrade = checkNull(rs.getString("GRADE"));
                    if (strGrade.equals("2")) {
                        mdsUserProfile.INDEPTNO = checkNull(rs.getString("INDEPTNO")) +
                                "-" + checkNull(rs.getString("DEPTNO"));
                    }
                    rs.close();
                }
            }

        } catch (Exception e) { //--- 執行錯誤
            // Any failure, including the not-found cases above, is recorded here instead of
            // thrown; errorMsg keeps e.toString(), so it includes the exception class name.
            mdsUserProfile.errorFlag = true;
            mdsUserProfile.errorMsg = "fillUserProfile 失敗!!" + e.toString();
            e.printStackTrace();
        } finally {
            // Close errors are ignored so they cannot replace the recorded result; rs may already
            // have been closed by a branch above.
            if (rs != null) try {
                rs.close();
            } catch (Exception e) {
            }
            if (db != null) try {
                db.disconnect();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 使用假資料
     * @param mdsUserProfile MdsUserProfile物件
     */
    public static void useTestData(MdsUserProfile mdsUserProfile) {
        // These are fixed sample values. Fields that fillUserProfile fills from lookups are set to
        // empty strings here rather than left unset, and GRADE is -1.
        mdsUserProfile.NDPPC_UID = "Z999999999";
        mdsUserProfile.UID = "SA";
        mdsUserProfile.NAME = "使用者";
        mdsUserProfile.COUNTRY = "19";

        mdsUserProfile.CNAME = "台中市";
        mdsUserProfile.DEPTNO = "010000";
        mdsUserProfile.DEPTNAME = "消防局";
        mdsUserProfile.JOBTITLE = "一般隊員";
        mdsUserProfile.JOBTYPE = "0";
        mdsUserProfile.ONDUTY = "Y";
        mdsUserProfile.EMAIL = "";
        mdsUserProfile.PRETEL = "";
        mdsUserProfile.TEL = "";
        mdsUserProfile.LASTTEL = "";
        mdsUserProfile.CELLPHONE = "";
        mdsUserProfile.INDEPTNO = "";
        mdsUserProfile.TOPTEAMNO = "";
        mdsUserProfile.DEPADDR = "";
        mdsUserProfile.GRADE = -1;
    }

    /**
     * 組SQL 單位基本資料
     * 
     * @param deptno 單位編號
     */
    private static String getSqlCommand_DEPT(String deptno) {
        StringBuffer sql = new StringBuffer();
        sql.append("\n" + "select DEPTNO ");
        sql.append("\n" + "     , DEPTNAME ");
        sql.append("\n" + "     , INDEPTNO ");
        sql.append("\n" + "     , GRADE ");
        sql.append("\n" + "     , ADDR ");
        sql.append("\n" + "  from DEPT ");
        // Single quotes in deptno are doubled so the value stays inside the quoted literal.
        sql.append("\n" + " where DEPTNO = '" + escapeSql(deptno) + "' ");
        return sql.toString();
    }

    /**
     * 組SQL 取用者基本資料
     * 
     * @param ndppcUID NDPPC 登入號
     */
    private static String getSqlCommand_EMPL(String ndppcUID) {
        StringBuffer sql = new StringBuffer();
        //--- 查詢使用者基本資料之SQL
        sql.append("\n" + "select A.USERID    ");
        sql.append("\n" + "     , A.NAME      ");
        sql.append("\n" + "     , A.COUNTRY   ");
        // CNAME comes from a scalar subquery on COUNTRY; when no COUNTRY row matches it is null,
        // and checkNull turns it into an empty string.
        sql.append("\n" + "     , (select C.CNAME from COUNTRY C where A.COUNTRY = C.CID ) as CNAME ");
        sql.append("\n" + "     , A.DEPTNO    ");
        sql.append("\n" + "     , A.JOBTITLE  ");
        sql.append("\n" + "     , A.JOBTYPE   ");
        sql.append("\n" + "     , A.ONDUTY    ");
        sql.append("\n" + "     , A.EMAIL     ");
        sql.append("\n" + "     , A.PRETEL    ");
        sql.append("\n" + "     , A.TEL       ");
        sql.append("\n" + "     , A.LASTTEL   ");
        sql.append("\n" + "     , A.CELLPHONE ");
        sql.append("\n" + "  from EMPL A ");
        // Rows are limited to the City value from EnvCtx (empty string if absent), to employees
        // with a mapping row for this NDPPC_UID in the same COUNTRY, and to ONDUTY = 'Y'.
        sql.append("\n" + " where A.COUNTRY = '" + EnvCtx.getValueAsString("City", "") + "'");
        sql.append("\n" + "   and exists (select * from EMPL_MAPPING B  ");
        sql.append("\n" + "                where A.COUNTRY   = B.COUNTRY ");
        sql.append("\n" + "                  and A.USERID       = B.USERID ");
        sql.append("\n" + "                  and B.NDPPC_UID = '" + escapeSql(ndppcUID) + "'");
        sql.append("\n" + "              ) ");
        sql.append("\n" + "   and A.ONDUTY  = 'Y' ");

        return sql.toString();
    }

    /**
     * 跳脫 SQL 字串常值中的單引號
     * @param value 欲處理之字串
     */
    private static String escapeSql(String value) {
        // Null is returned as is; otherwise each quote is doubled, e.g. O'B becomes O''B.
        if (value == null) {
            return null;
        } else {
            return value.replace("'", "''");
        }
    }

    /**
     * 過濾 NULL
     * @param argObj 欲檢查之物件
     */
    private static String checkNull(Object argObj) {
        // Null becomes an empty string and any other value becomes its trimmed toString, e.g. "
        // A01 " gives "A01".
        if (argObj == null) {
            return "";
        } else {
            return argObj.toString().trim();
        }
    }

}
