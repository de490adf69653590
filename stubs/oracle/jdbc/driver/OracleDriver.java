/*
 * 替代品(stand-in): Oracle JDBC 驅動程式與 Oracle 資料庫伺服器.
 * 接受 jdbc:oracle:thin:@HOST:PORT:SID, 轉交工作目錄下 target/oracle/SID 的 H2 檔案資料庫(Oracle 相容模式 MODE=Oracle),
 * 以自動混合模式(AUTO_SERVER=TRUE)開啟: 第一個開啟的程式經本機迴路服務其他程式, 各程式共用同一資料庫, 如同一台 Oracle 伺服器.
 * 資料庫尚無資料表時執行主程式附帶的資料庫結構檔 /conf/nfa119.sql. 不連線 HOST 與 PORT, 帳號密碼不檢查. 其餘 java.sql.Driver 成員沿用 H2 的驅動程式.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class OracleDriver extends org.h2.Driver
{
    private static final String PREFIX = "jdbc:oracle:thin:@";

    static
    {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String sid = url.substring(url.lastIndexOf(':') + 1);
        Properties h2Info = new Properties();
        h2Info.setProperty("user", "sa");
        h2Info.setProperty("password", "");
        Connection conn = super.connect("jdbc:h2:./target/oracle/" + sid + ";MODE=Oracle;AUTO_SERVER=TRUE", h2Info);
        synchronized (OracleDriver.class) {
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'");
            rs.next();
            if (rs.getInt(1) == 0)
                stmt.execute("RUNSCRIPT FROM 'classpath:/conf/nfa119.sql' CHARSET 'UTF-8'");
            stmt.close();
        }
        return conn;
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }
}
