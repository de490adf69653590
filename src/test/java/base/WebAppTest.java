package base;

import static org.junit.Assert.*;

import com.zallalio.nfa9501.SE.Utility;
import com.zallalio.nfa9501.fm.FileManager;
import com.zallalio.nfa9501.fm.FileManagerTest;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.xml.security.utils.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

/** sign-in, single sign-on, the page controller, the file drop, watch and the tags, in Jetty */
public class WebAppTest
{
    @BeforeClass
    public static void accounts() throws Exception
    {
        MdsDbExtend db = ConnectionProvider.getMdsDb(PlatformDbTest.CONN);
        db.exeUpdate("insert into EMPL (USERID, NAME, COUNTRY, DEPTNO, ONDUTY, ROLEID, PWD, DELETED) values ('B001', '休假', '19', '010000', 'N', 'NFA93_19', 'cGFzczEyMzQ=', 'N')");
        db.exeUpdate("insert into EMPL (USERID, NAME, COUNTRY, DEPTNO, ONDUTY, ROLEID, PWD, DELETED) values ('C001', '刪除', '19', '010000', 'Y', 'NFA93_19', 'cGFzczEyMzQ=', 'Y')");
        db.disconnect();
    }

    public static String signIn(WebAppServer.Browser browser, String user, String password) throws Exception
    {
        return browser.post("/LoginServlet", "_txtUsername", user, "_txtPassword", password, "hidFlag", "APPLICATION");
    }

    @Test
    public void signInFromTheLoginPage() throws Exception
    {
        WebAppServer.Browser browser = new WebAppServer.Browser();
        assertTrue(browser.get("/").contains("歡迎使用,請輸入帳號/密碼"));
        String center = signIn(browser, "A001", "pass1234");
        assertTrue(center, center.contains("王大明 救災救護指揮中心"));
        assertTrue(center, center.contains("APname=wap119.EMP01012A&pushButton=load") && center.contains(">帳號註冊</a>"));
    }

    @Test
    public void refusedSignInsReturnToLoginPage() throws Exception
    {
        String[][] cases = {{"A001", "wrong", "帳號密碼有誤或尚未申請帳號權限"}, {"B001", "pass1234", "[B001]已設定為不在職"}, {"C001", "pass1234", "[C001]已刪除"}};
        for (String[] c : cases) {
            String page = signIn(new WebAppServer.Browser(), c[0], c[1]);
            assertTrue(page, page.contains(c[2]) && page.contains("name=\"_txtUsername\""));
        }
        // a refused sign-in gives its connection back
        assertEquals(0, ((BasicDataSource)ConnectionProvider.getDataSource(ConnectionProvider.userDataSourceName)).getNumActive());
    }

    @Test
    public void testModeOpensAccountApplication() throws Exception
    {
        String center = signIn(new WebAppServer.Browser(), "", "");
        assertTrue(center, center.contains("src=\"../../ActionControlServlet?id=00&APname=wap119.EMP01012A&pushButton=load"));
        EnvCtx.getPlatformIniData().setProperty("useTestMode", "N");
        try {
            String refused = signIn(new WebAppServer.Browser(), "", "");
            assertTrue(refused, refused.contains("帳號密碼有誤或尚未申請帳號權限") && !refused.contains("測試模式"));
        } finally {
            EnvCtx.getPlatformIniData().setProperty("useTestMode", "Y");
        }
    }

    @Test
    public void singleSignOn() throws Exception
    {
        String xml = new String(Base64.decode(new LoginServlet().getTestToken()), "UTF-8").replace("T122255521", "A001");
        String token = Base64.encode(xml.getBytes("UTF-8"));
        assertEquals("A001", Utility.getUserID(token));
        String center = new WebAppServer.Browser().get("/SingleSignOnServlet?" + WebAppServer.query("logintoken", token));
        assertTrue(center, center.contains("王大明"));
        assertTrue(new WebAppServer.Browser().get("/SingleSignOnServlet").contains("登入失敗(沒有token)"));
    }

    static boolean notAFormBeanLoaded;

    public static class NotAFormBean { static { notAFormBeanLoaded = true; } }

    public static class BrokenFormBean extends wap119.EMP01012A { static { Integer.parseInt("broken"); } }

    @Test
    public void actionControlKeepsTheSignedInUser() throws Exception
    {
        WebAppServer.Browser browser = new WebAppServer.Browser();
        String query = "/ActionControlServlet?APname=no.Such&pushButton=load&nextAPname=no.Such";
        assertTrue(browser.get(query).contains("您已經被登出系統,請關掉視窗重新登入(沒有token)"));
        signIn(browser, "A001", "pass1234");
        assertTrue(browser.get(query).contains("事件處理時,發生錯誤,導向:jsp/base/error.jsp"));
        // a class that is no FormBean is not initialized; a FormBean that fails to initialize ends on the error page
        assertTrue(browser.get("/ActionControlServlet?APname=base.WebAppTest%24NotAFormBean&pushButton=load&nextAPname=x").contains("事件處理時,發生錯誤"));
        assertFalse(notAFormBeanLoaded);
        String broken = browser.get("/ActionControlServlet?APname=base.WebAppTest%24BrokenFormBean&pushButton=load&nextAPname=x");
        assertTrue(broken, broken.contains("java.lang.ExceptionInInitializerError"));
        String center = browser.get("/jsp/page/center.jsp");
        assertTrue(center, center.contains("王大明"));
    }

    @Test
    public void fileDropListsReturnsAndDeletes() throws Exception
    {
        Path file = Files.createDirectories(WebAppServer.DROP_DIR.resolve("19")).resolve("a.zip");
        Files.write(file, new byte[]{1, 2, 3});
        Files.write(file.resolveSibling("b.zip"), new byte[]{4});
        WebAppServer.Browser browser = new WebAppServer.Browser();
        String list = browser.get("/ZipFileProviderServlet?CityID=19&ActionType=getFileList");
        assertEquals(list, java.util.Set.of("a.zip", "b.zip"), java.util.Set.of(list.split("@")));
        assertArrayEquals(new byte[]{1, 2, 3}, browser.send(HttpRequest.newBuilder(
            new URI(WebAppServer.base() + "/ZipFileProviderServlet?CityID=19&ActionType=getFile&FileName=a.zip"))).body());
        assertEquals("0:delete Success", browser.get("/ZipFileProviderServlet?CityID=19&ActionType=Delete&FileName=a.zip"));
        assertFalse(Files.exists(file));

        assertEquals("0:未指定縣市參數:CityID!", browser.get("/ZipFileProviderServlet?ActionType=getFileList").trim());
        assertEquals("0:未指定檔案名稱參數:FileName", browser.get("/ZipFileProviderServlet?CityID=19&ActionType=getFile").trim());
        assertEquals("0:無法識別的參數:ActionType", browser.get("/ZipFileProviderServlet?CityID=19&ActionType=list").trim());
    }

    @Test
    public void watchWithoutFileIndex() throws Exception
    {
        assertTrue(new WebAppServer.Browser().get("/watch").contains("沒有指定參數名稱為fileIndex的值,無法取得檔案!"));
    }

    @Test
    public void watchSendsAnArchivedFile() throws Exception
    {
        Path dir = Files.createTempDirectory("watch-test");
        MdsDbExtend db = ConnectionProvider.getMdsDb(PlatformDbTest.CONN);
        FileManagerTest.addServer(db, "950", "WATCH", "LOCAL", "", "", "", "", dir.resolve("archive").toString(), "100", "0", "");
        byte[] data = {7, 8, 9};
        String fileIndex = new FileManager(db, "WATCH").putFile(Files.write(dir.resolve("photo.jpg"), data).toFile());
        db.disconnect();

        HttpResponse<byte[]> response = new WebAppServer.Browser().send(HttpRequest.newBuilder(new URI(WebAppServer.base() + "/watch?fileIndex=" + fileIndex)));
        assertArrayEquals(data, response.body());
        assertEquals("attachment; filename=\"photo.jpg\"", response.headers().firstValue("Content-Disposition").get());
        // watch deletes its copy only after the response is closed, so give it a moment
        long left = 1;
        for (int i = 0; i < 50 && left > 0; i++, Thread.sleep(100)) {
            try (java.util.stream.Stream<Path> files = Files.walk(WebAppServer.WEBAPP.resolve("log/tmpData"))) {
                left = files.filter(Files::isRegularFile).count();
            } catch (java.io.UncheckedIOException e) { // the copy went while the folder was being read
                left = 1;
            }
        }
        assertEquals(0, left);
        String unknown = new WebAppServer.Browser().get("/watch?fileIndex=FILEINDEX_DT_001@99999");
        assertTrue(unknown, unknown.contains("發生錯誤：[檔案的紀錄資訊不存在!] FILEINDEX_DT_001@99999"));
    }

    @Test
    public void mytagTags() throws Exception
    {
        String page = new WebAppServer.Browser().get("/tags.jsp").replaceAll("\\s+", " ");
        assertTrue(page, page.contains("<tr bgcolor='FFFFFF'><td>1</td><td>A1</td><td>B1</td><td bgcolor='FFFFFF'>A1</td><td bgcolor='FFFFFF'>B1</td></tr>"));
        assertTrue(page, page.contains("<tr bgcolor='EEEEEE'><td>2</td><td>A2</td><td>&nbsp;</td><td bgcolor='FFFFFF'>A2</td></tr>"));
        assertTrue(page, page.contains("<tr><td bgcolor='FFFFFF'>z</td><td bgcolor='FFFFFF'>x</td></tr>"));
        assertTrue(page, page.contains("<option value='1'>1</option> <option value='2' selected>2</option> <option value='3'>3</option>"));
        assertTrue(page, page.contains("name='_chkA' value=\"Y\" checked >"));
        assertTrue(page, page.contains("shown") && !page.contains("hidden"));
    }

    static String save(WebAppServer.Browser browser, String userID, String password) throws Exception
    {
        return browser.post("/ActionControlServlet", "APname", "wap119.EMP01012A", "nextAPname", "wap119.EMP01012A", "pushButton", "_btnSave",
            "_txtUserID", userID, "_txtPassword", password, "_txtName", "新人", "_selDept", "010000", "_txtEmail", "n@example.com");
    }

    @Test
    public void accountApplication() throws Exception
    {
        WebAppServer.Browser browser = new WebAppServer.Browser();
        signIn(browser, "", "");
        String form = browser.get("/ActionControlServlet?id=00&APname=wap119.EMP01012A&pushButton=load&nextAPname=wap119.EMP01012A");
        assertTrue(form, form.contains("<option value='010000'>消防局</option>") && form.contains("<option value='010100'>救災救護指揮中心</option>"));
        assertTrue(save(browser, "", "pw1").contains("value=\"EMP01012A_01:請輸入帳號與密碼\""));
        assertTrue(save(browser, "N001", "pw1").contains("value=\"EMP01012A_03:帳號申請完成,請以新帳號登入\""));
        assertTrue(save(browser, "N001", "pw2").contains("value=\"EMP01012A_02:帳號已存在,請使用其他帳號\""));
        String center = signIn(new WebAppServer.Browser(), "N001", "pw1");
        assertTrue(center, center.contains("新人 消防局"));
    }
}
