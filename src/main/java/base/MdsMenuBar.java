package base;

import com.zallalio.mdsString;
import com.zallalio.nfa9501.SE.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * 功能選單: 依 token 中的角色, 列出 platform.ini 設定的程式(MenuBar.角色 = 標題(^w^)APname...)
 */
public class MdsMenuBar
{
    /** 取得選單 HTML, 沒有任何程式時回傳空字串 */
    public String getMenuBar(String logintoken) throws UnsupportedEncodingException
    {
        StringBuffer sb = new StringBuffer();
        String[] roles = Utility.getUserRoles(logintoken).split(",");
        for (int i = 0; i < roles.length; i++)
        {
            String menu = EnvCtx.getValueAsString("MenuBar." + roles[i]);
            if (menu.equals(""))
                continue;
            Vector vv = mdsString.sepString(menu, new String[]{"(^w^)"}, false);
            for (int j = 0; j + 1 < vv.size(); j += 2)
            {
                String title = (String)vv.get(j);
                String APname = URLEncoder.encode((String)vv.get(j + 1), "UTF-8");
                sb.append("<a href=\"../../ActionControlServlet?APname=" + APname + "&pushButton=load&pushFun="
                    + URLEncoder.encode(title, "UTF-8") + "&nextAPname=" + APname + "\" target=\"mainFrame\">" + title + "</a><br>\n");
            }
        }
        return sb.toString();
    }
}
