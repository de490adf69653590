package base;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zallalio.nfa9501.Utility.mdsDB95;

import platform.PageingFactory;
import platform.TableInfo;

/** mdsDB95 from a connect string through the Oracle stand-in and over ODBC, paging, and the user profile from platform.ini's UserDB */
public class PlatformDbTest
{
    static final String CONN = "Oracle(^w^)127.0.0.1(^w^)1521(^w^)NFA119(^w^)nfa(^w^)nfa(^w^)(^w^)(^w^)(^w^)";

    @BeforeClass
    public static void loadSettings() throws Exception
    {
        new EnvCtx("src/main/webapp").init("WEB-INF/classes/conf", false);
    }

    @Test
    public void pagingCountsClampsAndParses() throws Exception
    {
        MdsDbExtend db = ConnectionProvider.getMdsDb(CONN);
        TableInfo ti = new TableInfo("t1", 10);
        ti.sqlCmd = "select X, case when mod(X,2)=0 then 'E' else 'O' end from SYSTEM_RANGE(1,25)";
        for (int type : new int[]{ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE}) {
            db.createStatement(type);
            ti.pageSelect = 2;
            PageingFactory.fillTableInfo(db, ti);
            assertEquals(25, ti.totalRecordset);
            assertEquals(3, ti.totalPage);
            assertEquals(10, ti.dataList.size());
            assertEquals("11", ((ArrayList)ti.dataList.get(0)).get(0));

            ti.pageSelect = 7; // past the end: the last page
            PageingFactory.fillTableInfo(db, ti);
            assertEquals(3, ti.pageSelect);
            assertEquals(5, ti.dataList.size());
            assertEquals("21", ((ArrayList)ti.dataList.get(0)).get(0));
        }

        PageingFactory.pageControl(db, ti, "pageDown", 0);
        assertEquals(3, ti.pageSelect);
        PageingFactory.pageControl(db, ti, "pageHome", 0);
        PageingFactory.pageControl(db, ti, "pageUp", 0);
        assertEquals(1, ti.pageSelect);

        Map<String, String> codes = new HashMap<String, String>();
        codes.put("O", "單");
        codes.put("E", "雙");
        ti.setParseRule(1, codes);
        PageingFactory.pageControl(db, ti, "pageSelect", 2);
        assertEquals("單", ((ArrayList)ti.dataList.get(0)).get(1));
        assertEquals("雙", ((ArrayList)ti.dataList.get(1)).get(1));
        db.disconnect();
    }

    @Test
    public void userProfileFromUserDB()
    {
        MdsUserProfile user = new MdsUserProfile();
        user.NDPPC_UID = "A001";
        MdsUserProfileFactory.fillUserProfile(user);
        assertFalse(user.errorMsg, user.errorFlag);
        assertEquals("王大明", user.NAME);
        assertEquals("救災救護指揮中心", user.DEPTNAME);
        assertEquals("台中市", user.CNAME);

        MdsUserProfile nobody = new MdsUserProfile();
        nobody.NDPPC_UID = "NOBODY";
        MdsUserProfileFactory.fillUserProfile(nobody);
        assertTrue(nobody.errorFlag);
        assertTrue(nobody.errorMsg, nobody.errorMsg.contains("帳號不存在"));
    }

    @Test
    public void odbcDataSourceWritesAndReads() throws Exception
    {
        mdsDB95 db = new mdsDB95();
        db.conn2ODBC("odbctest", "", "");
        db.exeUpdate("DROP TABLE IF EXISTS STRPT01");
        db.exeUpdate("CREATE TABLE STRPT01 (ID INT, NAME VARCHAR(20))");
        assertEquals(1, db.exeUpdate("INSERT INTO STRPT01 VALUES (1, 'a')"));
        assertEquals(1, db.exeUpdate("INSERT INTO STRPT01 VALUES (2, 'b')"));
        ResultSet rs = db.exeQuery("select NAME from STRPT01 order by ID");
        assertTrue(rs.next());
        assertEquals("a", rs.getString(1));
        assertTrue(rs.next());
        assertEquals("b", rs.getString(1));
        assertFalse(rs.next());
        rs.close();
        db.disconnect();
    }

    @Test
    public void failedQueryRowLimitAndRollbackDoNotCarryOver() throws Exception
    {
        mdsDB95 db = new mdsDB95();
        db.conn2ODBC("odbcstate", "", "");
        db.exeUpdate("DROP TABLE IF EXISTS T1");
        db.exeUpdate("CREATE TABLE T1 (ID INT)");
        assertThrows(SQLException.class, () -> db.exeQuery("select * from NO_SUCH_TABLE"));
        db.beginTran();
        db.exeUpdate("INSERT INTO T1 VALUES (1)");
        db.rollback();
        db.exeUpdate("INSERT INTO T1 VALUES (2)");
        db.exeUpdate("INSERT INTO T1 VALUES (3)");
        assertEquals(1, db.getDataArrayList(db.exeQuery("select ID from T1", 1)).size());
        assertEquals(2, db.getDataArrayList(db.exeQuery("select ID from T1")).size());
        db.disconnect();
        db.conn2ODBC("odbcstate", "", "");
        assertEquals(2, db.getDataArrayList(db.exeQuery("select ID from T1")).size());
        db.disconnect();
    }
}
