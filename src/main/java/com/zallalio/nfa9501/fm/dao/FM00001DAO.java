package com.zallalio.nfa9501.fm.dao;

import com.zallalio.mdsDBI;
import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.vo.FM0001VO;

import java.sql.ResultSet;

/**
 * 檔案伺服器設定(FM00001)存取
 */
public class FM00001DAO {
	private mdsDBI _MdsDbExten;

	public FM00001DAO(mdsDBI _MdsDbExten) {
		this._MdsDbExten = _MdsDbExten;
	}

	/**
	 * 取得系統目前使用中的伺服器設定
	 */
	public FM0001VO getFM0001VOByAPID(String apId) throws Exception {
		return getFM0001VO("select * from FM00001 where APID='" + escapeSql(apId) + "' and ISUSE='0' and RECSTA<>'D'", "APID=" + apId);
	}

	/**
	 * 依伺服器設定流水號取得設定
	 */
	public FM0001VO getFM0001VOBySVRSEQ(String svrSeq) throws Exception {
		return getFM0001VO("select * from FM00001 where SVRSEQ='" + escapeSql(svrSeq) + "'", "SVRSEQ=" + svrSeq);
	}

	private FM0001VO getFM0001VO(String sqlCmd, String info) throws Exception {
		ResultSet rs = this._MdsDbExten.exeQuery(sqlCmd);
		try {
			if (!rs.next()) { throw new FMException(FMException.FILE_RECDORE_NOT_FOUND, FMException.FILE_RECDORE_NOT_FOUND_DESC + "FM00001 " + info); }
			return getFM0001VObyResultSet(rs);
		}
		finally {
			rs.close();
		}
	}

	/**
	 * 讀取 ResultSet 目前這筆資料, NULL 欄位為空字串
	 */
	public FM0001VO getFM0001VObyResultSet(ResultSet rs) throws Exception {
		FM0001VO vo = new FM0001VO();
		vo.SRVSEQ = checkNull(rs.getString("SVRSEQ"));
		vo.APID = checkNull(rs.getString("APID"));
		vo.PROTOCOL = checkNull(rs.getString("PROTOCOL"));
		vo.IP = checkNull(rs.getString("IP"));
		vo.PORT = checkNull(rs.getString("PORT"));
		vo.APPROVEDID = checkNull(rs.getString("APPROVEDID"));
		vo.APPROVEDPWD = checkNull(rs.getString("APPROVEDPWD"));
		vo.DIR = checkNull(rs.getString("DIR"));
		vo.ALLOWSPACE = checkNull(rs.getString("ALLOWSPACE"));
		vo.USEDSPACE = checkNull(rs.getString("USEDSPACE"));
		vo.ISUSE = checkNull(rs.getString("ISUSE"));
		vo.BACKUPSRVSEQ = checkNull(rs.getString("BACKUPSRVSEQ"));
		vo.FILEIDXNAME = checkNull(rs.getString("FILEIDXNAME"));
		vo.ISHTTP = checkNull(rs.getString("ISHTTP"));
		vo.ISFTP = checkNull(rs.getString("ISFTP"));
		vo.ISLOCAL = checkNull(rs.getString("ISLOCAL"));
		vo.ISNEIGHBOR = checkNull(rs.getString("ISNEIGHBOR"));
		vo.ISMMS = checkNull(rs.getString("ISMMS"));
		vo.ROOTDIR = checkNull(rs.getString("ROOTDIR"));
		vo.HTTPURI = checkNull(rs.getString("HTTPURI"));
		vo.MMSURI = checkNull(rs.getString("MMSURI"));
		vo.REMARK = checkNull(rs.getString("REMARK"));
		vo.RECSTA = checkNull(rs.getString("RECSTA"));
		vo.LDATA = checkNull(rs.getString("LDATA"));
		vo.LUSER = checkNull(rs.getString("LUSER"));
		return vo;
	}

	static String checkNull(String value) {
		return value == null ? "" : value;
	}

	static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
