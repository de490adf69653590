/*
 * 替代品(stand-in): JDBC-ODBC 橋接驅動程式(Java 8 起已自 JDK 移除)與 Windows 主機上設定的 ODBC 資料來源(DSN).
 * 接受 jdbc:odbc:DSN, 轉交工作目錄下 target/odbc/DSN 的 H2 檔案資料庫(帳號 sa), 由使用者如主機管理者般自行建表.
 * 不執行資料庫結構檔, 帳號密碼不檢查. 其餘 java.sql.Driver 成員沿用 H2 的驅動程式.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcOdbcDriver extends org.h2.Driver
{
    private static final String PREFIX = "jdbc:odbc:";

    static
    {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        Properties h2Info = new Properties();
        h2Info.setProperty("user", "sa");
        h2Info.setProperty("password", "");
        return super.connect("jdbc:h2:./target/odbc/" + url.substring(PREFIX.length()), h2Info);
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }
}
