package base;

import static org.junit.Assert.*;

import com.zallalio.nfa9501.SE.Utility;
import com.zallalio.nfa9501.Utility.TypeCasting;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.xml.security.utils.Base64;
import org.junit.Test;

/** the login token, TypeCasting, and UTF-8 settings */
public class TokenAndSettingsTest
{
    @Test
    public void tokenIdentityAndRoles() throws Exception
    {
        String token = new LoginServlet().getTestToken();
        assertEquals("T122255521", Utility.getUserID(token));
        assertTrue(Utility.getUserRoles(token).startsWith("NFA93_19,NFA93_00,REL001"));
        assertEquals("", Utility.getUserID("not a token"));
        assertEquals("", Utility.getUserRoles("not a token"));
        String xml = new String(Base64.decode(token), "UTF-8");
        String withDoctype = xml.replace("<SecurityToken>", "<!DOCTYPE SecurityToken><SecurityToken>");
        assertEquals("", Utility.getUserID(Base64.encode(withDoctype.getBytes("UTF-8"))));
    }

    @Test
    public void typeCastingNestedListRoundTrip() throws Exception
    {
        ArrayList al = new ArrayList(Arrays.asList("a", new ArrayList(Arrays.asList("b", "c")), "d & <e>"));
        assertEquals(al, TypeCasting.xml2ArrayList(TypeCasting.arrayList2XML(al, "ITEM"), "ITEM"));
    }

    @Test
    public void settingsReadAsUtf8() throws Exception
    {
        new EnvCtx("src/main/webapp").init("WEB-INF/classes/conf", false);
        new MessageProvider("src/main/webapp").init("WEB-INF/classes/conf", false);
        assertEquals("帳號註冊(^w^)wap119.EMP01012A", EnvCtx.get("MenuBar.NFA93_19"));
        assertEquals("MSG001:資料儲存成功", MessageProvider.get("MSG001"));
    }
}
