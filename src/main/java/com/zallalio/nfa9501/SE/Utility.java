package com.zallalio.nfa9501.SE;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.xml.security.utils.Base64;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 登入憑證(Base64 編碼的 XML SecurityToken)讀取工具
 */
public class Utility
{
    /** 取得憑證的 TokenInfo, 無法讀取時回傳 null */
    private static Element getTokenInfo(String token)
    {
        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // 憑證不需 DTD, 不解析外部實體
            return builder.build(new ByteArrayInputStream(Base64.decode(token))).getRootElement().getChild("TokenInfo");
        } catch (Exception e) {
            return null;
        }
    }

    /** 取得憑證中的使用者代號(Identity), 無法讀取時回傳空字串 */
    public static String getUserID(String token)
    {
        Element info = getTokenInfo(token);
        if (info == null || info.getChildText("Identity") == null)
            return "";
        return info.getChildTextTrim("Identity");
    }

    /** 取得憑證中的角色(Role), 以逗號串接, 無法讀取時回傳空字串 */
    public static String getUserRoles(String token)
    {
        Element info = getTokenInfo(token);
        if (info == null || info.getChild("Roles") == null)
            return "";
        StringBuffer sb = new StringBuffer();
        List roles = info.getChild("Roles").getChildren("Role");
        for (int i = 0; i < roles.size(); i++)
        {
            if (i > 0)
                sb.append(",");
            sb.append(((Element)roles.get(i)).getTextTrim());
        }
        return sb.toString();
    }
}
