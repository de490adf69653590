package genCode;

import static org.junit.Assert.*;

import base.WebAppServer;
import base.WebAppTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.tools.ToolProvider;

import org.junit.Test;

/** GenCode over src/test/genCode/GEN001.html: the JSP, a compiling FormBean and Action, kept programmer code, and the page in Jetty */
public class GenCodeTest
{
    static String read(Path file) throws Exception
    {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    public void generatedPageCompilesKeepsCodeAndPages() throws Exception
    {
        WebAppServer.base();
        Path work = Files.createTempDirectory("gencode");
        Path java = Files.createDirectories(work.resolve("gentest"));
        Path jsp = Files.createDirectories(WebAppServer.WEBAPP.resolve("jsp/gentest"));
        String template = "src/main/genCode/template/";
        Path settings = Files.write(work.resolve("gentest.properties"), Arrays.asList("SYSTEM_ID=gentest", "WORK_DIR=" + work + "/",
            "SOUR_DIR=src/test/genCode/", "SOUR_DIR_POP=src/test/genCode/", "AP_NAME=GEN001",
            "TEMPLATE_JSP=" + template + "TEMPLATE_JSP.txt", "TEMPLATE_JSP_POP=" + template + "TEMPLATE_JSP_POP.txt",
            "TEMPLATE_AP=" + template + "TEMPLATE_AP.txt", "TEMPLATE_AP_1=" + template + "TEMPLATE_AP_1.txt",
            "DEST_DIR=" + java + "/", "DEST_JSP_DIR=" + jsp + "/"));
        GenCode.main(new String[]{settings.toString()});

        String page = read(jsp.resolve("GEN001.jsp"));
        assertTrue(page, page.contains("<mytag:system3800_Loop loop='<%=_formBean.table_list.dataList.size() %>'"));
        assertTrue(page, page.contains("<select name=\"_selKind\" ><mytag:system3800_Select totalData='<%=_formBean._selKind.value%>'"));
        assertTrue(page, page.contains("<mytag:system3800_Checkbox value='Y' combinToken='<%=_formBean._chkFlag%>' />"));

        // the programmer's code in _load stays when GenCode runs again
        Path action = java.resolve("GEN001_1.java");
        String code = "\t\t\tformBean.table_list.sqlCmd = \"select X, 'row' || X from SYSTEM_RANGE(1,25)\";\n"
            + "\t\t\tPageingFactory.fillTableInfo(db, formBean.table_list);\n";
        String marker = "//--<<PROGRAMMER_WRITE_AREA_load>>\n";
        Files.write(action, read(action).replace(marker, marker + code).getBytes(StandardCharsets.UTF_8));
        GenCode.main(new String[]{settings.toString()});
        assertTrue(read(action).contains(code));

        // compiled onto the test classpath, where ActionControlServlet loads APname and APname_1
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-d", "target/test-classes",
            "-cp", System.getProperty("java.class.path"), java.resolve("GEN001.java").toString(), action.toString()));

        WebAppServer.Browser browser = new WebAppServer.Browser();
        WebAppTest.signIn(browser, "", "");
        String first = browser.get("/ActionControlServlet?APname=gentest.GEN001&pushButton=load&nextAPname=gentest.GEN001");
        assertTrue(first, first.contains("<td>row10</td>") && !first.contains("<td>row11</td>") && first.contains("共 25 筆"));
        String third = browser.post("/ActionControlServlet", "APname", "gentest.GEN001", "nextAPname", "gentest.GEN001",
            "pushButton", "1", "selectedTableName", "table_list", "selectedPage", "3");
        assertTrue(third, third.contains("<td>row21</td>") && third.contains("<td>row25</td>") && !third.contains("<td>row20</td>"));
    }

    @Test
    public void unreadableFilesAndUnclosedTagsAreRefused() throws Exception
    {
        Path work = Files.createTempDirectory("gencode");
        assertTrue(Tools.getFileContent(work.resolve("GEN001_1.java").toString()).isEmpty()); // no Action yet
        assertThrows(java.io.IOException.class, () -> Tools.getFileContent(work.toString()));
        ArrayList lines = new ArrayList(Arrays.asList("<LOOP_AREA id='a'>", "</LOOP_AREA>", "<LOOP_AREA id='b'>"));
        assertFalse(Tools.checkTag(lines, new HashMap(), "LOOP_AREA"));
    }
}
