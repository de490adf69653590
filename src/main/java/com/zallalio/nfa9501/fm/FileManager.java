/*
 * Archives a local file on a storage server picked from the FM00001 table by application id,
 * records it in an index table, and returns a "table@index" key; that key later drives retrieval,
 * deletion and metadata lookup. putFile copies the source under a timestamped name, reserves space
 * through getFM0001VO (which may switch to a backup server), and sends the copy by FTP, SMB or
 * local disk. It then inserts the index row and deletes the temporary copy. getFile, deleteFile
 * and getFileInfo load the index row and then its server row through the DAOs, and the first two
 * branch on the same protocol strings. The apId field is shared state: a constructor sets it for
 * putFile, and each lookup method overwrites it with the server row's APID.
 */
package com.zallalio.nfa9501.fm;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.zallalio.mdsDBI;
import com.zallalio.mdsDateTime;
import com.zallalio.nfa9501.fm.Exception.FMException;
import com.zallalio.nfa9501.fm.dao.FM00001DAO;
import com.zallalio.nfa9501.fm.dao.FileIndexDAO;
import com.zallalio.nfa9501.fm.fileprocessor.SMBUtil;
import com.zallalio.nfa9501.fm.vo.FM0001VO;
import com.zallalio.nfa9501.fm.vo.FileIndexVO;
import com.zallalio.nfa9501.fm.vo.FileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;

/**
 * 檔案過戶功能說明： 1.以目前時間取得一個檔名 2.檔名前面加上一個"_"再把副檔名加回去
 * ex:_yyyymmddhhmmssmiil.xxx 3.將新的檔名，copy一個一模一樣的檔案出來，然後上傳 4.上傳完之後把自己產生的檔案刪除
 */
public class FileManager {
	/**
	 * Compared with the PROTOCOL column of the server row; putFile and deleteFile branch only on
	 * FTP, NETBEUI and LOCAL, so no branch here matches the HTTP and WEBSERVICE values.
	 */
	private static final String PROTOCOL_FTP = "FTP";

	private static final String PROTOCOL_HTTP = "HTTP";

	private static final String PROTOCOL_NETBEUI = "NETBEUI";

	private static final String PROTOCOL_WEBSERVICE = "WEBSERVICE";

	private static final String PROTOCOL_LOCAL_DISK = "LOCAL";

	/**
	 * Database handle passed to every DAO and used for raw SQL; the private no-argument
	 * constructor leaves it null, so such an instance can only run copyFiles.
	 */
	private mdsDBI _MdsDbExten;

	/**
	 * Application id that getFM0001VO uses to select the server row; it stays empty with the
	 * one-argument constructor until getFile, deleteFile or getFileInfo overwrites it.
	 */
	private String apId = "";

	/**
	 * Method main.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Uses the private constructor, so only the local channel copy runs; the same copy is done
		// twice onto the same target.
		try {
			File file1 = new File("c:\\tmp\\datasource.jpg");
			File file2 = new File("c:\\tmp\\543.jpg");

			new FileManager().copyFiles(file1,file2,false);
			new FileManager().copyFiles(file1,file2,false);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private FileManager() {
	}

	public FileManager(mdsDBI _MdsDbExten, String apId) {
		this._MdsDbExten = _MdsDbExten;
		this.apId = apId;
	}

	public FileManager(mdsDBI _MdsDbExten) {
		this._MdsDbExten = _MdsDbExten;
	}

	/**
	 * @param inFile
	 * @return 一組由Fileidxname+@+index的字串
	 * @throws FMException
	 */
	public String putFile(File inFile) throws FMException {
		// An empty folder sends the file straight into the server's base DIR, and FILEPATH is
		// stored as an empty string.
		return putFile("", inFile);
	}

	/**
	 * @param folderName
	 * @param inFile
	 * @return 一組由Fileidxname+@+index的字串
	 * @throws FMException
	 */
	public String putFile(String folderName, File inFile) throws FMException {
		String fileIndex = "";

		FM0001VO _FM0001VO = null;
		File newFile = null;

		try {
			// The source must exist before any name is built or any space is reserved.
			if (!inFile.exists()) { throw new FMException(FMException.UNKNOW_ERROR, "檔案不存在:" + inFile.getAbsolutePath()); }

			// step 1:產生新檔名
			newFile = getNewFile(inFile);

			// step 2:將來源檔案複製一份,避免上傳到別的系統去,會動到來源檔案
			copyFiles(inFile, newFile, false);

			// The copy is what gets uploaded and named in the index, so a missing copy stops the
			// run before getFM0001VO adds anything to USEDSPACE.
			if (!newFile.exists()) { throw new FMException(FMException.UNKNOW_ERROR, "檔案複製失敗，檔名:" + inFile.getAbsolutePath()); }

			// Size is handed over in bytes; getFM0001VO writes the new USEDSPACE to the database
			// before any transfer, and it may return the backup server row instead of the primary.
			_FM0001VO = getFM0001VO(newFile.length());

			String rootDir = "";
			// Remote path is DIR plus an optional folder, each normalised by reFineDir: DIR
			// "data\in" with folder "img" gives "/data/in/img".
			if (folderName == null || folderName.trim().equals("")) {
				rootDir = reFineDir(_FM0001VO.DIR);
			} else {
				rootDir = reFineDir(_FM0001VO.DIR) + reFineDir(folderName);
			}

			if (_FM0001VO.PROTOCOL.equals(PROTOCOL_FTP)) {
				// =============================================
				// 使用FTP歸檔
				// =============================================
				System.out.println("使用FTP歸檔");
				FMException exception = null;
				boolean isOK = false;
				int reTry = 0;
				// 上傳失敗時等待後結束,目前只嘗試一次
				while (!isOK && reTry < 1) {
					reTry++;
					try {
						// A non-numeric PORT throws NumberFormatException, which is not caught
						// here and ends up as UNKNOW_ERROR in the outer handler.
						isOK = putFile2FTPServer(_FM0001VO.PROTOCOL, _FM0001VO.IP, Integer.parseInt(_FM0001VO.PORT), _FM0001VO.APPROVEDID, _FM0001VO.APPROVEDPWD, rootDir, newFile);
					}
					catch (FMException e) {
						exception = e;
					}
					if (!isOK) {
						// Waits 3000 ms after a failed attempt before the loop condition is
						// checked again.
						Thread.sleep(1000 * 3);
					}
				}
				// putFile2FTPServer either returns true or throws, so when isOK is false the
				// caught exception is set and its error type is kept.
				if (!isOK) { throw new FMException(exception.getErrorType(), exception.getMessage()); }
			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_NETBEUI)) {
				// =============================================
				// 使用網路芳鄰 歸檔
				// =============================================
				System.out.println("使用網路芳鄰歸檔");
				SMBUtil _SMBUtil = new SMBUtil();
				// The URI carries account and password as user info, then host, then the
				// directory; it stops at the directory, not a file name.
				String smbFileUri = "smb://" + _FM0001VO.APPROVEDID + ":" + _FM0001VO.APPROVEDPWD + "@" + _FM0001VO.IP + rootDir;
				_SMBUtil.pubFile(newFile, smbFileUri);
			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_LOCAL_DISK)) {
				// =============================================
				// 使用本地端磁碟 歸檔
				// =============================================
				System.out.println("使用本地端磁碟歸檔");
				// mkdirs failure is not checked here; it would surface when the output stream for
				// the target opens.
				File _file = new File(rootDir);
				if (!_file.exists()) {
					_file.mkdirs();
				}

				// Target keeps the timestamped name, while the bytes are read from inFile, which
				// the earlier copy matches.
				File _targetFile = new File(rootDir + File.separator + newFile.getName());

				try (FileChannel srcChannel = new FileInputStream(inFile).getChannel();
						FileChannel dstChannel = new FileOutputStream(_targetFile).getChannel()) {
					dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
				}

			} else {
				// Any other protocol ends here, after getFM0001VO has already raised USEDSPACE.
				throw new FMException(FMException.UNKNOW_ERROR, "目前只支援FTP本地端磁碟 與 網務芳鄰兩種協定歸檔!");
			}

			// step3:將相關資料都記錄到(類型table)去
			StringBuffer sb = new StringBuffer();
			// Number comes from the database sequence plus one, see getFileIndexingSequenceNumber.
			fileIndex = this.getFileIndexingSequenceNumber();
			// Target table is the server row's FILEIDXNAME, so a switch to the backup server also
			// switches the index table.
			sb.append("INSERT INTO " + _FM0001VO.FILEIDXNAME + "(");
			sb.append("FILEINDEX, SVRSEQ, FILEPATH, FILENAME, FILESIZE, RECSTA, LDATA, LUSER,REALFILENAME");
			sb.append(")");
			sb.append(" VALUES(");
			sb.append(fileIndex + ", ");
			sb.append(_FM0001VO.SRVSEQ + ",'");
			// Folder and original name have single quotes doubled by escapeSql so they cannot end
			// the SQL string literal early.
			sb.append(escapeSql(folderName) + "','");
			sb.append(newFile.getName() + "',");
			// FILESIZE is stored in KB rounded up: 1500 bytes gives 1.46, stored as 2; an empty
			// file stores 0.
			sb.append((Math.round(Math.ceil(newFile.length() / 1024.0))) + ",'");
			// 'A' marks a live record; deleteFile later sets RECSTA to 'D'.
			sb.append("A','");
			// 更新日期和LUSER
			sb.append(mdsDateTime.getNowDateTime("yyyyMMddHHmmss") + "','");
			// LUSER is always written as the fixed value DT.
			sb.append("DT','");
			// REALFILENAME為來源的檔案名稱
			sb.append(escapeSql(inFile.getName()) + "')");
			_MdsDbExten.exeUpdate(sb.toString());

			System.out.println("刪除流水號檔案，原上傳檔案不異動，保留給AP處理!");
			// 刪除流水號檔案
			newFile.delete();
		}
		catch (FMException e) {
			// Rewrapped with the same type and message, so callers see one exception type.
			throw new FMException(e.getErrorType(), e.getMessage());
		}
		catch (Exception e) {
			// Any other failure keeps only its message under UNKNOW_ERROR.
			e.printStackTrace();
			throw new FMException(FMException.UNKNOW_ERROR, e.getMessage());
		}
		finally {
			// 如果檔案操作中 任何一個步驟失敗 就刪除新建的檔案
			if (newFile != null && newFile.exists()) {
				// Runs on success and failure alike; after success the copy is already gone and
				// this finds nothing.
				newFile.delete();
			}
		}

		// Returns for example "FILEIDX@42"; this line is reached only when no exception was
		// thrown.
		return _FM0001VO.FILEIDXNAME + "@" + fileIndex;
	}

	private File getNewFile(File inFile) throws Exception {

		File newFile = null;
		String newFileName = "";
		String originalFileName = inFile.getName();
		String subfileName = "";
		// Extension starts at the first dot, so "a.tar.gz" keeps ".tar.gz" and a name with no dot
		// gets none.
		if (originalFileName != null && originalFileName.indexOf(".") > -1) {
			subfileName = originalFileName.substring(originalFileName.indexOf("."));
		}
		// Gives "_" plus a 17-digit timestamp down to milliseconds, followed by the extension.
		newFileName = "_" + mdsDateTime.getNowDateTime("yyyyMMddHHmmssSSS") + subfileName;
		// Built in the source's own directory, so the later copy needs write access there.
		newFile = new File(inFile.getParent(), newFileName);

		// check file is exist? if so, get a new name
		int retryCnt = 0;
		// While a file of that name already exists, a new timestamp is read and the name rebuilt.
		while (newFile.exists() && retryCnt < 3) {
			System.out.println("相同檔案名稱已經存在，重新取得新檔名!");
			newFileName = "_" + mdsDateTime.getNowDateTime("yyyyMMddHHmmssSSS") + subfileName;
			newFile = new File(inFile.getParent(), newFileName);
		}

		return newFile;
	}

	/**
	 * @param fileIndex
	 *            String fileIndex = FileIDXName + "@" + FILEINDEX
	 * @throws FMException
	 */
	public void deleteFile(String fileIndex) throws FMException {

		// Looks up the index row by the full key, then the server row by the index row's SRVSEQ,
		// removes the stored file by protocol, marks the row 'D', and subtracts its size from the
		// server's USEDSPACE.
		FM00001DAO _FM00001DAO = new FM00001DAO(this._MdsDbExten);
		FileIndexDAO _FileIndexDAO = new FileIndexDAO(this._MdsDbExten);
		FM0001VO _FM0001VO;
		FileIndexVO _FileIndexVO;
		try {
			_FileIndexVO = _FileIndexDAO.getFMFILEINDEXVO(fileIndex);
			_FM0001VO = _FM00001DAO.getFM0001VOBySVRSEQ(_FileIndexVO.SRVSEQ);
			// Replaces any apId given to the constructor with the one the server row holds.
			apId = _FM0001VO.APID;
			if (_FM0001VO.PROTOCOL.equals(PROTOCOL_FTP)) {
				System.out.println("透過FTP刪除檔案");
				deleteFileFromFTPServer(_FM0001VO, _FileIndexVO);
			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_NETBEUI)) {
				System.out.println("透過網路芳鄰刪除檔案");

				String rootDir = "";
				String folderName = _FileIndexVO.FILEPATH;
				if (folderName == null || folderName.trim().equals("")) {
					rootDir = reFineDir(_FM0001VO.DIR);
				} else {
					rootDir = reFineDir(_FM0001VO.DIR) + reFineDir(folderName);
				}

				// Points at the stored file itself: credentials@IP, then DIR plus FILEPATH, then
				// "/" and FILENAME.
				String smbFileUri = "smb://" + _FM0001VO.APPROVEDID + ":" + _FM0001VO.APPROVEDPWD + "@" + _FM0001VO.IP + rootDir + "/" + _FileIndexVO.FILENAME;
				SMBUtil _SMBUtil = new SMBUtil();
				_SMBUtil.deleteFile(smbFileUri);

			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_LOCAL_DISK)) {
				System.out.println("透過本地端磁碟刪除檔案");

				String rootDir = "";
				String folderName = _FileIndexVO.FILEPATH;
				if (folderName == null || folderName.trim().equals("")) {
					rootDir = reFineDir(_FM0001VO.DIR);
				} else {
					rootDir = reFineDir(_FM0001VO.DIR) + reFineDir(folderName);
				}

				// The result of delete is ignored, so a missing local file does not stop the row
				// from being marked deleted.
				File _targetFile = new File(rootDir + "/" + _FileIndexVO.FILENAME);
				_targetFile.delete();
			}

			// 更新對應關聯檔案狀態
			String FILEINDEX_Table_Name = fileIndex.split("@")[0];
			// The key is split on "@": part 0 is the table, part 1 the index; a key without "@"
			// throws ArrayIndexOutOfBoundsException, reported as UNKNOW_ERROR.
			String sqlCmd = "update " + FILEINDEX_Table_Name + " set RECSTA='D'" + " where" + " FILEINDEX ='" + escapeSql(fileIndex.split("@")[1]) + "'";

			this._MdsDbExten.exeUpdate(sqlCmd);

			// 更新此儲存空間使用狀態
			int usedSpace = 0;
			// Blank USEDSPACE or FILESIZE count as 0; non-numeric text throws
			// NumberFormatException.
			if (_FM0001VO.USEDSPACE == null || _FM0001VO.USEDSPACE.trim().equals("")) {
				usedSpace = 0;
			} else {
				usedSpace = Integer.parseInt(_FM0001VO.USEDSPACE);
			}

			int fileSize = 0;
			if (_FileIndexVO.FILESIZE == null || _FileIndexVO.FILESIZE.trim().equals("")) {
				fileSize = 0;
			} else {
				fileSize = Integer.parseInt(_FileIndexVO.FILESIZE);
			}

			int newUsedSpace = 0;
			// Printed before newUsedSpace is assigned, so the left side of the log line always
			// shows 0.
			System.out.println(newUsedSpace + "=" + usedSpace + " - " + fileSize + "(" + (usedSpace - fileSize) + ")");
			newUsedSpace = Math.round(usedSpace - fileSize);
			// Clamped at zero: used 10 KB minus a 25 KB file gives -15, stored as 0.
			if (newUsedSpace < 0) {
				newUsedSpace = 0;
			}

			// Only server rows whose RECSTA is not 'D' are updated.
			sqlCmd = "update FM00001 set USEDSPACE='" + newUsedSpace + "' where RECSTA <> 'D' and SVRSEQ='" + _FM0001VO.SRVSEQ + "'";
			this._MdsDbExten.exeUpdate(sqlCmd);
		}
		catch (FMException e) {
			throw new FMException(e.getErrorType(), e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FMException(FMException.UNKNOW_ERROR, e.getMessage());
		}

	}

	/**
	 * Connects, logs in, switches to binary, walks DIR plus FILEPATH one folder at a time, and
	 * deletes FILENAME in the last folder reached.
	 */
	private void deleteFileFromFTPServer(FM0001VO _FM0001VO, FileIndexVO _FMFILEINDEXVO) throws FMException {
		FTPClient _ftp = null;
		try {
			_ftp = new FTPClient();
			_ftp.setRemoteHost(_FM0001VO.IP);
			_ftp.setRemotePort(Integer.parseInt(_FM0001VO.PORT));
			_ftp.connect();

			_ftp.login(_FM0001VO.APPROVEDID, _FM0001VO.APPROVEDPWD);
			_ftp.setType(FTPTransferType.BINARY);

			// 切換至檔案所在目錄
			_FMFILEINDEXVO.FILEPATH = reFineDir(_FMFILEINDEXVO.FILEPATH);
			// The normalised paths are written back into the value objects the caller passed in.
			_FM0001VO.DIR = reFineDir(_FM0001VO.DIR);

			String dir = _FM0001VO.DIR + _FMFILEINDEXVO.FILEPATH;
			if (dir != null && !dir.trim().equals("")) {
				System.out.println(dir);
				// Splitting "/data/in" gives "", "data" and "in"; the empty first part is skipped
				// below.
				String[] folders = dir.split("/");
				for (int i = 0; i < folders.length; i++) {
					if (!folders[i].trim().equals("")) {
						// Lists the current remote directory at every step and matches the folder
						// name exactly.
						if (!isFolderExist(_ftp.dir("."), folders[i])) {
							try {
								// A failed mkdir is only printed; the chdir that follows then
								// fails if the folder is really missing.
								_ftp.mkdir(folders[i]);
							}
							catch (Exception e) {
								System.out.println(e.getMessage());
							}
						}
						System.out.println("進入資料夾:" + folders[i]);
						_ftp.chdir(folders[i]);
					}
				}
			}
			_ftp.delete(_FMFILEINDEXVO.FILENAME);
		}
		catch (FTPException e) {
			e.printStackTrace();
			// FTP reply code 550 becomes FILE_NOT_FOUND; every other FTP error becomes
			// UNKNOW_ERROR.
			if (e.getReplyCode() == 550) {
				throw new FMException(FMException.FILE_NOT_FOUND, "FTP 失敗:" + FMException.FILE_NOT_FOUND_DESC + e.getMessage());
			} else {
				throw new FMException(FMException.UNKNOW_ERROR, "FTP 失敗:" + e.getMessage());
			}
		}
		catch (IOException ioe) {
			throw new FMException(FMException.UNKNOW_ERROR, "IOException:" + ioe.getMessage());
		}
		finally {
			// Errors while quitting are swallowed so they cannot replace the result or the
			// exception already thrown.
			if (_ftp != null && _ftp.connected()) {
				try {
					_ftp.quit();
				}
				catch (Exception e) {
				}
			}
		}

	}

	/**
	 * @throws FMException
	 */
	public File getFile(String fileIndex, String localSavePath) throws FMException {
		File rtnfile = null;
		File fileNewName = null;
		// The save directory is created first, even if the lookups below fail.
		File _dir = new File(localSavePath);
		if (!_dir.exists()) {
			System.out.println("目錄不存在，建立目錄:" + _dir.getAbsolutePath());
			_dir.mkdirs();
		}

		FM00001DAO _FM00001DAO = new FM00001DAO(this._MdsDbExten);
		FileIndexDAO _FileIndexDAO = new FileIndexDAO(this._MdsDbExten);
		FM0001VO _FM0001VO;
		FileIndexVO _FileIndexVO;
		try {
			_FileIndexVO = _FileIndexDAO.getFMFILEINDEXVO(fileIndex);
			_FM0001VO = _FM00001DAO.getFM0001VOBySVRSEQ(_FileIndexVO.SRVSEQ);
			apId = _FM0001VO.APID;
			if (_FM0001VO.PROTOCOL.equals(PROTOCOL_FTP)) {
				System.out.println("透過FTP取得檔案");

				// The FTP helper writes the file into localSavePath under the stored timestamped
				// name.
				rtnfile = getFileFromFTPServer(_FM0001VO, _FileIndexVO, localSavePath);

			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_NETBEUI)) {
				System.out.println("透過網路芳鄰取得檔案");

				String rootDir = "";
				String folderName = _FileIndexVO.FILEPATH;
				if (folderName == null || folderName.trim().equals("")) {
					rootDir = reFineDir(_FM0001VO.DIR);
				} else {
					rootDir = reFineDir(_FM0001VO.DIR) + reFineDir(folderName);
				}

				SMBUtil _SMBUtil = new SMBUtil();
				String smbFileUri = "smb://" + _FM0001VO.APPROVEDID + ":" + _FM0001VO.APPROVEDPWD + "@" + _FM0001VO.IP + rootDir + "/" + _FileIndexVO.FILENAME;
				// The SMB download lands in localSavePath under the stored name; the rename step
				// below runs afterwards.
				File outFile = new File(localSavePath + "/" + _FileIndexVO.FILENAME);
				rtnfile = _SMBUtil.getFile(smbFileUri, outFile);
			} else if (_FM0001VO.PROTOCOL.equals(PROTOCOL_LOCAL_DISK)) {
				String rootDir = "";
				String folderName = _FileIndexVO.FILEPATH;
				if (folderName == null || folderName.trim().equals("")) {
					rootDir = reFineDir(_FM0001VO.DIR);
				} else {
					rootDir = reFineDir(_FM0001VO.DIR) + reFineDir(folderName);
				}

				File inFile = new File(rootDir + "/" + _FileIndexVO.FILENAME);

				rtnfile = new File(localSavePath + "/" + _FileIndexVO.FILENAME);
				// Local-disk storage is read with the same channel copy used in copyFiles.
				try (FileChannel srcChannel = new FileInputStream(inFile).getChannel();
						FileChannel dstChannel = new FileOutputStream(rtnfile).getChannel()) {
					dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
				}
			}

			// A blank REALFILENAME returns the file under its stored timestamped name.
			if (_FileIndexVO.REALFILENAME == null || _FileIndexVO.REALFILENAME.trim().equals("")) {
				System.out.println("無原檔案名稱紀錄，所以檔名不做任何異動!");
				// 因為沒有原檔名，所以取回來的是什麼檔名就 return什麼檔名
				fileNewName = rtnfile;
			} else {
				System.out.println("將取回檔案:" + rtnfile + "　更名為原檔案名稱:" + _FileIndexVO.REALFILENAME);
				// The original name is placed in the same save directory; the rename result is not
				// used, the existence check below decides.
				fileNewName = new File(localSavePath, _FileIndexVO.REALFILENAME);
				rtnfile.renameTo(fileNewName);

				if (fileNewName.exists()) {
					System.out.println("檔案更名成功!");
				} else {
					System.out.println("檔案更名失敗，複製一份新檔案，刪除流水號檔案");
					// Fallback copies to the original name and deletes the timestamped file.
					this.copyFiles(rtnfile, fileNewName, true);
				}
			}

			return fileNewName;
		}
		catch (FMException e) {
			throw new FMException(e.getErrorType(), e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FMException(FMException.UNKNOW_ERROR, e.getMessage());
		}
	}

	/**
	 * Copies columns from the server row and the index row into one FileInfo; no file is
	 * transferred or touched.
	 */
	public FileInfo getFileInfo(String fileIndex) throws FMException {
		FileInfo _FileInfo = null;
		FM00001DAO _FM00001DAO = new FM00001DAO(this._MdsDbExten);
		FileIndexDAO _FileIndexDAO = new FileIndexDAO(this._MdsDbExten);
		FM0001VO _FM0001VO;
		FileIndexVO _FileIndexVO;
		try {
			_FileIndexVO = _FileIndexDAO.getFMFILEINDEXVO(fileIndex);
			_FM0001VO = _FM00001DAO.getFM0001VOBySVRSEQ(_FileIndexVO.SRVSEQ);
			apId = _FM0001VO.APID;
			_FileInfo = new FileInfo();
			_FileInfo.APID = _FM0001VO.APID;
			_FileInfo.PROTOCOL = _FM0001VO.PROTOCOL;
			_FileInfo.DIR = _FM0001VO.DIR;
			_FileInfo.ALLOWSPACE = _FM0001VO.ALLOWSPACE;
			_FileInfo.USEDSPACE = _FM0001VO.USEDSPACE;
			_FileInfo.ISUSE = _FM0001VO.ISUSE;
			_FileInfo.BACKUPSRVSEQ = _FM0001VO.BACKUPSRVSEQ;
			_FileInfo.FILEIDXNAME = _FM0001VO.FILEIDXNAME;
			_FileInfo.ROOTDIR = _FM0001VO.ROOTDIR;

			_FileInfo.FILEINDEX = _FileIndexVO.FILEINDEX;
			_FileInfo.FILEPATH = _FileIndexVO.FILEPATH;
			_FileInfo.FILESIZE = _FileIndexVO.FILESIZE;
			_FileInfo.RECSTA = _FileIndexVO.RECSTA;
			_FileInfo.REALFILENAME = _FileIndexVO.REALFILENAME;
			_FM00001DAO = null;
			_FM0001VO = null;
			_FileIndexVO = null;
			return _FileInfo;
		}
		catch (FMException e) {
			throw new FMException(e.getErrorType(), e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FMException(FMException.UNKNOW_ERROR, e.getMessage());
		}
	}

	/**
	 * Opens both channels, copies srcChannel.size() bytes from position 0 with transferFrom, and
	 * creates or truncates the target; the source is deleted only on request and only after both
	 * channels are closed.
	 */
	private void copyFiles(File srcFile, File targetFile, boolean deleteAfterCopy) throws Exception {
		try (FileChannel srcChannel = new FileInputStream(srcFile).getChannel();
				FileChannel dstChannel = new FileOutputStream(targetFile).getChannel()) {
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		}
		if (deleteAfterCopy) {
			srcFile.delete();
		}
	}

	/**
	 * Picks the server row by apId, checks used plus new size in KB against the allowance, falls
	 * back to a backup row when full, then writes the new USEDSPACE before returning the chosen
	 * row.
	 */
	private FM0001VO getFM0001VO(long fileLength) throws FMException {
		FM0001VO _rtnFM0001VO = null;
		FM0001VO _FM0001VO_BackUp = null;
		FM00001DAO _FM00001DAO = new FM00001DAO(this._MdsDbExten);
		FM0001VO _FM0001VO = null;
		try {
			_FM0001VO = _FM00001DAO.getFM0001VOByAPID(apId);
			_rtnFM0001VO = _FM0001VO;
			// Blank limits become "0" in the value object, so a blank ALLOWSPACE rejects any file
			// of one byte or more unless a backup is found.
			if (_FM0001VO.ALLOWSPACE == null || _FM0001VO.ALLOWSPACE.trim().equals("")) {
				_FM0001VO.ALLOWSPACE = "0";
			}
			if (_FM0001VO.USEDSPACE == null || _FM0001VO.USEDSPACE.trim().equals("")) {
				_FM0001VO.USEDSPACE = "0";
			}

			long intUsedSpace = Integer.parseInt(_FM0001VO.USEDSPACE);
			long intAllowSpace = Integer.parseInt(_FM0001VO.ALLOWSPACE);
			boolean isOK = true;
			boolean isUseBackup = false;
			// Bytes to KB rounded up: 2049 bytes gives 2.0009, stored as 3.
			fileLength = Math.round((Math.ceil(fileLength / 1024.0)));
			// Example: used 900, allowed 1000, file 150 KB gives 1050 > 1000, so the backup path
			// is tried.
			if (intUsedSpace + fileLength > intAllowSpace) {
				if (_FM0001VO.BACKUPSRVSEQ.trim().equals("")) {
					isOK = false;
				} else {
					// 必須和APID有對應
					String sqlCmd = "select * from FM00001"
							+ " where SVRSEQ='"
							+ _FM0001VO.BACKUPSRVSEQ
							+ "'"
							+ " and ISUSE  ='2'"
							+ " and APID='"
							+ _FM0001VO.APID + "'" + " and RECSTA<>'D'";

					// The backup row must match BACKUPSRVSEQ, have ISUSE '2', share the APID and
					// not be marked 'D'.
					ResultSet rs = this._MdsDbExten.exeQuery(sqlCmd);
					if (rs.next()) {
						_FM0001VO_BackUp = _FM00001DAO.getFM0001VObyResultSet(rs);
						_rtnFM0001VO = _FM0001VO_BackUp;
						isUseBackup = true;
					} else {
						isOK = false;
					}
					rs.close();
				}
			}

			// Thrown when there is no backup id or no matching backup row; the message quotes the
			// primary's limits in KB.
			if (isOK == false) { throw new FMException(FMException.ALLOW_SPACE_NOT_ENOUGHT, FMException.ALLOW_SPACE_NOT_ENOUGHT_DESC + "允許使用空間:" + _FM0001VO.ALLOWSPACE + "(K)" + "已使用空間:"
					+ _FM0001VO.USEDSPACE + "(K)"); }

			// 使用備份磁碟就要增加使用空間
			String sqlCommand = "";
			if (isUseBackup) {
				// update 主要磁碟為不使用狀態
				sqlCommand = "update FM00001 set ISUSE='1' where SVRSEQ='" + _FM0001VO.SRVSEQ + "'";
				this._MdsDbExten.exeUpdate(sqlCommand);

				// update 預備磁碟做正新增空間,再將狀態改為使用狀態
				sqlCommand = "update FM00001 set ISUSE='0',USEDSPACE=" + ((_FM0001VO_BackUp.USEDSPACE.trim().equals("") ? 0 : Integer.parseInt(_FM0001VO_BackUp.USEDSPACE)) + fileLength) + "" + " where SVRSEQ='" + _FM0001VO_BackUp.SRVSEQ + "'";
				this._MdsDbExten.exeUpdate(sqlCommand);
			} else {
				// update 主要磁碟做新增空間
				sqlCommand = "update FM00001 set USEDSPACE=" + (intUsedSpace + fileLength) + "" + " where SVRSEQ='" + _FM0001VO.SRVSEQ + "'";
				this._MdsDbExten.exeUpdate(sqlCommand);
			}

			// Returns the backup row after a switch, so putFile uploads there and uses its
			// FILEIDXNAME and SRVSEQ.
			return _rtnFM0001VO;
		}
		catch (FMException e) {
			throw new FMException(e.getErrorType(), e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new FMException(FMException.UNKNOW_ERROR, e.getMessage());
		}
	}

	/**
	 * @param _FM0001VO
	 * @param _FMFILEINDEXVO
	 * @param filePath
	 * @throws FMException
	 */
	private File getFileFromFTPServer(FM0001VO _FM0001VO, FileIndexVO _FMFILEINDEXVO, String filePath) throws FMException {
		// Uses the same folder walk as deleteFileFromFTPServer, then downloads FILENAME into
		// filePath.
		File rtnfile = null;
		FTPClient _ftp = null;
		try {
			_ftp = new FTPClient();
			_ftp.setRemoteHost(_FM0001VO.IP);
			_ftp.setRemotePort(Integer.parseInt(_FM0001VO.PORT));
			_ftp.connect();

			_ftp.login(_FM0001VO.APPROVEDID, _FM0001VO.APPROVEDPWD);
			_ftp.setType(FTPTransferType.BINARY);

			// 切換至檔案所在目錄
			_FMFILEINDEXVO.FILEPATH = reFineDir(_FMFILEINDEXVO.FILEPATH);
			_FM0001VO.DIR = reFineDir(_FM0001VO.DIR);

			String dir = _FM0001VO.DIR + _FMFILEINDEXVO.FILEPATH;
			if (dir != null && !dir.trim().equals("")) {
				String[] folders = dir.split("/");
				for (int i = 0; i < folders.length; i++) {
					if (!folders[i].trim().equals("")) {
						if (!isFolderExist(_ftp.dir("."), folders[i])) {
							try {
								_ftp.mkdir(folders[i]);
							}
							catch (Exception e) {
								System.out.println(e.getMessage());
							}
						}
						_ftp.chdir(folders[i]);
					}
				}
			}

			File file = new File(filePath, _FMFILEINDEXVO.FILENAME);
			// An existing local file of the same name is removed before the download.
			if (file.exists()) {
				file.delete();
			}
			// Arguments are the local path first, then the remote name in the current remote
			// directory.
			_ftp.get(file.getPath(), _FMFILEINDEXVO.FILENAME);
			rtnfile = new File(filePath, _FMFILEINDEXVO.FILENAME);
			return rtnfile;
		}
		catch (FTPException e) {
			e.printStackTrace();
			if (e.getReplyCode() == 550) {
				throw new FMException(FMException.FILE_NOT_FOUND, "FTP 失敗:" + FMException.FILE_NOT_FOUND_DESC + e.getMessage());
			} else {
				throw new FMException(FMException.UNKNOW_ERROR, "FTP 失敗:" + e.getMessage());
			}
		}
		catch (IOException ioe) {
			throw new FMException(FMException.UNKNOW_ERROR, "IOException:" + ioe.getMessage());
		}
		finally {
			if (_ftp != null && _ftp.connected()) {
				try {
					_ftp.quit();
				}
				catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns true only after put finishes; any failure, including folder or upload errors, is
	 * thrown as LOGIN_FILE_SERVER_FAILE, so callers never receive false.
	 */
	private boolean putFile2FTPServer(String protocol, String hostIp, int port, String userName, String passWord, String dir, File file) throws FMException {
		boolean isSuccessed = false;
		FTPClient _ftp = null;
		try {
			_ftp = new FTPClient();
			_ftp.setRemoteHost(hostIp);
			_ftp.setRemotePort(port);
			_ftp.connect();

			_ftp.login(userName, passWord);
			_ftp.setType(FTPTransferType.BINARY);

			// 上傳檔案!!
			if (dir != null && !dir.trim().equals("")) {
				String _dir = reFineDir(dir);
				String[] folders = _dir.split("/");
				for (int i = 0; i < folders.length; i++) {
					if (!folders[i].trim().equals("")) {
						if (!isFolderExist(_ftp.dir("."), folders[i])) {
							try {
								_ftp.mkdir(folders[i]);
							}
							catch (Exception e) {
							}
						}
						_ftp.chdir(folders[i]);
					}
				}
			}
			// Uploads under the local file's name into the directory reached by the chdir calls.
			_ftp.put(file.getAbsolutePath(), file.getName());
			isSuccessed = true;
		}
		catch (Exception e) {
			e.printStackTrace();

			throw new FMException(FMException.LOGIN_FILE_SERVER_FAILE, FMException.LOGIN_FILE_SERVER_FAILE_DESC + " 錯誤訊息:" + e.getMessage());
		}
		finally {
			try {
				if (_ftp != null && _ftp.connected()) {
					_ftp.quit();
				}
			}
			catch (Exception ee) {
			}
		}
		return isSuccessed;
	}

	/**
	 * Downloads into localSavePath/tmp through getFile, reads the file as UTF-8, and deletes it in
	 * the finally block.
	 */
	private String getFileAsString(String fileIndex, String localSavePath) throws Exception {
		File file = null;

		// 把檔案放到xxx/tmp目錄
		file = new File(localSavePath + File.separator + "tmp");
		if (!file.exists()) {
			file.mkdirs();
		}

		file = this.getFile(fileIndex, file.getPath());

		if (!file.exists()) { throw new Exception("XML Request檔案遺失:" + file); }

		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			String str = "";
			while ((str = in.readLine()) != null) {
				// Lines are joined without separators, so "<a>" and "</a>" on two lines become
				// "<a></a>"; the final trim drops outer spaces.
				sb.append(str);
			}
		}
		catch (Exception ie) {
			throw new Exception("requestXML 讀出發生錯誤！");
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
				}
			}
			file.delete();
		}
		return sb.toString().trim();
	}

	/**
	 * Exact, case-sensitive match against the names returned by listing ".".
	 */
	private boolean isFolderExist(String[] dirList, String folderName) {
		boolean exsist = false;

		for (int i = 0; i < dirList.length; i++) {
			if (dirList[i].equals(folderName)) {
				exsist = true;
				break;
			}
		}
		return exsist;
	}

	private String reFineDir(String inDir) {

		// Null or blank input gives "", so concatenating DIR and folder never inserts "null".
		if (inDir == null || inDir.trim().equals(""))
			return "";

		// "a\b" becomes "/a/b"; a path that already starts with "/" is kept, and a trailing slash
		// is not removed.
		inDir = inDir.replace('\\', '/');
		if (inDir.charAt(0) != '/') {
			inDir = '/' + inDir;
		}
		return inDir;
	}

	/**
	 * 將字串中的單引號跳脫，避免破壞SQL字串
	 */
	private String escapeSql(String value) {
		// Null is returned as null; "it's" becomes "it''s".
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * 通過sequence自動分配下一個流水號
	 */
	private String getFileIndexingSequenceNumber() throws FMException {
		String sequenceNo;
		int seq = 0;
		try {

			// Reads the next value of FILEINDEX_DT_001_SEQ from DUAL.
			ResultSet rs = this._MdsDbExten.exeQuery("SELECT FILEINDEX_DT_001_SEQ.nextval AS nextval FROM DUAL");
			rs.next();
			sequenceNo = rs.getString("nextval");
			rs.close();

			seq = Integer.parseInt(sequenceNo);
			// One is added to the value read: nextval 41 gives index "42".
			seq++;
		}
		catch (Exception e) {
			// Any failure, including an empty result or a non-numeric value, is reported with this
			// fixed message.
			throw new FMException(FMException.UNKNOW_ERROR, "取得新的檔案索引流水號失敗，請檢查DB是否開啟了FILEINDEX_DT_001_SEQ 的sequence?");
		}

		return "" + seq;
	}

}
