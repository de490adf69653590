package com.zallalio.nfa9501.fm.dao;

import com.zallalio.mdsDBI;
import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.vo.FileIndexVO;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 檔案存放紀錄表(FILEINDEX_XX_XXX)存取
 */
public class FileIndexDAO {
	private mdsDBI _MdsDbExten;

	public FileIndexDAO(mdsDBI _MdsDbExten) {
		this._MdsDbExten = _MdsDbExten;
	}

	/**
	 * @param fileIndex
	 *            FileIDXName + "@" + FILEINDEX
	 */
	public FileIndexVO getFMFILEINDEXVO(String fileIndex) throws Exception {
		String[] keys = fileIndex.split("@");
		if (keys.length != 2) { throw new FMException(FMException.FILE_RECDORE_NOT_FOUND, FMException.FILE_RECDORE_NOT_FOUND_DESC + fileIndex); }

		ResultSet rs;
		try {
			rs = this._MdsDbExten.exeQuery("select * from " + keys[0] + " where FILEINDEX='" + FM00001DAO.escapeSql(keys[1]) + "'");
		}
		catch (SQLException e) { // 沒有這個紀錄表時, 視為紀錄不存在
			throw new FMException(FMException.FILE_RECDORE_NOT_FOUND, FMException.FILE_RECDORE_NOT_FOUND_DESC + fileIndex);
		}
		try {
			if (!rs.next()) { throw new FMException(FMException.FILE_RECDORE_NOT_FOUND, FMException.FILE_RECDORE_NOT_FOUND_DESC + fileIndex); }
			FileIndexVO vo = new FileIndexVO();
			vo.FILEINDEX = FM00001DAO.checkNull(rs.getString("FILEINDEX"));
			vo.SRVSEQ = FM00001DAO.checkNull(rs.getString("SVRSEQ"));
			vo.FILEPATH = FM00001DAO.checkNull(rs.getString("FILEPATH"));
			vo.FILENAME = FM00001DAO.checkNull(rs.getString("FILENAME"));
			vo.FILESIZE = FM00001DAO.checkNull(rs.getString("FILESIZE"));
			vo.RECSTA = FM00001DAO.checkNull(rs.getString("RECSTA"));
			vo.LDATA = FM00001DAO.checkNull(rs.getString("LDATA"));
			vo.LUSER = FM00001DAO.checkNull(rs.getString("LUSER"));
			vo.REALFILENAME = FM00001DAO.checkNull(rs.getString("REALFILENAME"));
			return vo;
		}
		finally {
			rs.close();
		}
	}
}
