package com.zallalio.nfa9501.fm;

import static org.junit.Assert.*;

import base.ConnectionProvider;
import base.MdsDbExtend;

import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.vo.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.BeforeClass;
import org.junit.Test;

/** FileManager over LOCAL, FTP (Apache FtpServer in this JVM) and NETBEUI (the Samba that .ci/run starts) */
public class FileManagerTest
{
    static Path ROOT;
    static MdsDbExtend db;
    static int ftpPort;

    @BeforeClass
    public static void setUp() throws Exception
    {
        ROOT = Files.createTempDirectory("fm-test");
        db = ConnectionProvider.getMdsDb("Oracle(^w^)127.0.0.1(^w^)1521(^w^)NFA119(^w^)u(^w^)p(^w^)(^w^)(^w^)(^w^)");
        Files.createDirectories(ROOT.resolve("ftp"));
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("fmuser");
        user.setPassword("fmpw");
        user.setHomeDirectory(ROOT.resolve("ftp").toString());
        user.setAuthorities(Arrays.asList(new WritePermission()));
        serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        ftpPort = serverFactory.getListener("default").getPort();
    }

    /** adds an FM00001 row: SVRSEQ, APID, PROTOCOL, IP, PORT, APPROVEDID, APPROVEDPWD, DIR, ALLOWSPACE, ISUSE, BACKUPSRVSEQ */
    public static void addServer(MdsDbExtend db, String... v) throws Exception
    {
        db.exeUpdate("insert into FM00001 (SVRSEQ, APID, PROTOCOL, IP, PORT, APPROVEDID, APPROVEDPWD, DIR, ALLOWSPACE, ISUSE, BACKUPSRVSEQ, USEDSPACE, RECSTA, FILEIDXNAME) values ('"
            + String.join("', '", v) + "', '0', 'A', 'FILEINDEX_DT_001')");
    }

    static String column(String sql) throws Exception
    {
        return db.getElementVal(db.exeQuery(sql), 1, 1);
    }

    static File source(String apId, int size) throws Exception
    {
        Path file = Files.createDirectories(ROOT.resolve("src-" + apId)).resolve("report.txt");
        byte[] data = new byte[size];
        Arrays.fill(data, (byte)'x');
        return Files.write(file, data).toFile();
    }

    /** putFile into "folder", the copy checked on the server side, getFileInfo, getFile, deleteFile, with FILEINDEX and USEDSPACE */
    static void roundTrip(String apId, String svrSeq, Path serverDir) throws Exception
    {
        FileManager fileManager = new FileManager(db, apId);
        File src = source(apId, 1500);
        String fileIndex = fileManager.putFile("folder", src);
        assertTrue(fileIndex, fileIndex.matches("FILEINDEX_DT_001@\\d+"));
        File[] stored = serverDir.resolve("folder").toFile().listFiles();
        assertEquals(1, stored.length);
        assertTrue(stored[0].getName(), stored[0].getName().matches("_\\d{17}\\.txt"));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(stored[0].toPath()));
        assertEquals("2", column("select USEDSPACE from FM00001 where SVRSEQ='" + svrSeq + "'"));
        FileInfo info = fileManager.getFileInfo(fileIndex);
        assertEquals("report.txt", info.REALFILENAME);
        assertEquals("folder", info.FILEPATH);
        assertEquals("2", info.FILESIZE);

        File back = fileManager.getFile(fileIndex, ROOT.resolve("back-" + apId).toString());
        assertEquals("report.txt", back.getName());
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(back.toPath()));

        fileManager.deleteFile(fileIndex);
        assertEquals(0, serverDir.resolve("folder").toFile().listFiles().length);
        assertEquals("D", column("select RECSTA from FILEINDEX_DT_001 where FILEINDEX=" + fileIndex.split("@")[1]));
        assertEquals("0", column("select USEDSPACE from FM00001 where SVRSEQ='" + svrSeq + "'"));
    }

    @Test
    public void localRoundTrip() throws Exception
    {
        Path dir = ROOT.resolve("local");
        addServer(db, "801", "LOC", "LOCAL", "", "", "", "", dir.toString(), "100", "0", "");
        roundTrip("LOC", "801", dir);
    }

    @Test
    public void ftpRoundTrip() throws Exception
    {
        addServer(db, "802", "FTPAP", "FTP", "127.0.0.1", "" + ftpPort, "fmuser", "fmpw", "/fmroot", "100", "0", "");
        roundTrip("FTPAP", "802", ROOT.resolve("ftp/fmroot"));
    }

    @Test
    public void smbRoundTrip() throws Exception
    {
        String share = System.getenv("SMB_SHARE_DIR");
        assertNotNull("no SMB server: start Samba as .ci/run does (SMB_SHARE_DIR, SMB_USER, SMB_PASSWORD)", share);
        addServer(db, "803", "SMBAP", "NETBEUI", "127.0.0.1", "", System.getenv("SMB_USER"), System.getenv("SMB_PASSWORD"), "/share/" + ROOT.getFileName(), "100", "0", "");
        roundTrip("SMBAP", "803", Paths.get(share, ROOT.getFileName().toString()));
    }

    @Test
    public void fullQuotaSwitchesToStandbyBackup() throws Exception
    {
        addServer(db, "804", "FULL", "LOCAL", "", "", "", "", ROOT.resolve("full").toString(), "1", "0", "");
        assertError(FMException.ALLOW_SPACE_NOT_ENOUGHT, "FULL", source("FULL", 2000));

        addServer(db, "805", "SWITCH", "LOCAL", "", "", "", "", ROOT.resolve("main").toString(), "1", "0", "806");
        addServer(db, "806", "SWITCH", "LOCAL", "", "", "", "", ROOT.resolve("backup").toString(), "100", "2", "");
        db.exeUpdate("update FM00001 set USEDSPACE='1' where SVRSEQ='805'");
        db.exeUpdate("update FM00001 set USEDSPACE='5' where SVRSEQ='806'");
        new FileManager(db, "SWITCH").putFile(source("SWITCH", 2000));
        assertEquals("7", column("select USEDSPACE from FM00001 where SVRSEQ='806'"));
        assertEquals(1, ROOT.resolve("backup").toFile().listFiles().length);
        assertEquals("1", column("select ISUSE from FM00001 where SVRSEQ='805'"));
        assertEquals("0", column("select ISUSE from FM00001 where SVRSEQ='806'"));
    }

    static void assertError(int errorType, String apId, File file) throws Exception
    {
        try {
            new FileManager(db, apId).putFile(file);
            fail();
        } catch (FMException e) {
            assertEquals(e.getMessage(), errorType, e.getErrorType());
        }
    }

    @Test
    public void errorTypes() throws Exception
    {
        assertError(FMException.UNKNOW_ERROR, "LOC", ROOT.resolve("missing.txt").toFile());
        addServer(db, "807", "FTPBAD", "FTP", "127.0.0.1", "" + ftpPort, "fmuser", "wrong", "/fmroot", "100", "0", "");
        assertError(FMException.LOGIN_FILE_SERVER_FAILE, "FTPBAD", source("FTPBAD", 10));
        try {
            new FileManager(db).getFile("FILEINDEX_DT_001@99999", ROOT.toString());
            fail();
        } catch (FMException e) {
            assertEquals(FMException.FILE_RECDORE_NOT_FOUND, e.getErrorType());
        }
    }
}
