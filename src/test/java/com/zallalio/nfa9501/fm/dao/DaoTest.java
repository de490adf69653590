package com.zallalio.nfa9501.fm.dao;

import static org.junit.Assert.*;

import base.ConnectionProvider;
import base.MdsDbExtend;

import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.vo.FM0001VO;
import com.zallalio.nfa9501.fm.vo.FileIndexVO;

import org.junit.Test;

/** FM00001DAO and FileIndexDAO: found rows with NULL columns, missing rows */
public class DaoTest
{
    @Test
    public void foundRowsReadNullsAsEmpty() throws Exception
    {
        MdsDbExtend db = ConnectionProvider.getMdsDb("Oracle(^w^)127.0.0.1(^w^)1521(^w^)NFA119(^w^)u(^w^)p(^w^)(^w^)(^w^)(^w^)");
        db.exeUpdate("insert into FM00001 (SVRSEQ, APID, PROTOCOL, DIR, ISUSE, RECSTA, FILEIDXNAME) values ('901', 'DAO', 'LOCAL', '/tmp/x', '0', 'A', 'FILEINDEX_DT_001')");
        db.exeUpdate("insert into FM00001 (SVRSEQ, APID, PROTOCOL, ISUSE, RECSTA) values ('902', 'DAO', 'LOCAL', '1', 'A')");
        db.exeUpdate("insert into FILEINDEX_DT_001 (FILEINDEX, SVRSEQ, FILENAME, RECSTA) values (90001, 901, '_1.txt', 'A')");

        FM0001VO vo = new FM00001DAO(db).getFM0001VOByAPID("DAO");
        assertEquals("901", vo.SRVSEQ);
        assertEquals("/tmp/x", vo.DIR);
        assertEquals("", vo.REMARK);
        assertEquals("", vo.BACKUPSRVSEQ);
        assertEquals("1", new FM00001DAO(db).getFM0001VOBySVRSEQ("902").ISUSE);

        FileIndexVO fi = new FileIndexDAO(db).getFMFILEINDEXVO("FILEINDEX_DT_001@90001");
        assertEquals("901", fi.SRVSEQ);
        assertEquals("_1.txt", fi.FILENAME);
        assertEquals("", fi.REALFILENAME);
        db.disconnect();
    }

    @Test
    public void missingRowsAreNotFound() throws Exception
    {
        MdsDbExtend db = ConnectionProvider.getMdsDb("Oracle(^w^)127.0.0.1(^w^)1521(^w^)NFA119(^w^)u(^w^)p(^w^)(^w^)(^w^)(^w^)");
        String[] fileIndexes = {"FILEINDEX_DT_001@99999", "FILEINDEX_DT_001"};
        for (String fileIndex : fileIndexes) {
            try {
                new FileIndexDAO(db).getFMFILEINDEXVO(fileIndex);
                fail(fileIndex);
            } catch (FMException e) {
                assertEquals(FMException.FILE_RECDORE_NOT_FOUND, e.getErrorType());
                assertTrue(e.getMessage().contains(fileIndex));
            }
        }
        try {
            new FM00001DAO(db).getFM0001VOByAPID("NO_SUCH_AP");
            fail();
        } catch (FMException e) {
            assertEquals(FMException.FILE_RECDORE_NOT_FOUND, e.getErrorType());
            assertTrue(e.getMessage().contains("NO_SUCH_AP"));
        }
        db.disconnect();
    }
}
