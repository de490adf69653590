package com.zallalio.nfa9501.fm.fileprocessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * 網路芳鄰(SMB)檔案存取
 */
public class SMBUtil {

	/**
	 * 將檔案以原檔名放入 dirUri 目錄(目錄不存在時建立)
	 * 
	 * @param dirUri
	 *            smb://user:password@host/share/dir
	 */
	public void pubFile(File file, String dirUri) throws Exception {
		SmbFile dir = new SmbFile(dirUri.endsWith("/") ? dirUri : dirUri + "/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try (InputStream in = new FileInputStream(file)) {
			copy(in, new SmbFileOutputStream(new SmbFile(dir, file.getName())));
		}
	}

	/**
	 * 取得檔案, 存為 outFile
	 */
	public File getFile(String fileUri, File outFile) throws Exception {
		try (InputStream in = new SmbFileInputStream(new SmbFile(fileUri))) {
			copy(in, new FileOutputStream(outFile));
		}
		return outFile;
	}

	/**
	 * 刪除檔案
	 */
	public void deleteFile(String fileUri) throws Exception {
		new SmbFile(fileUri).delete();
	}

	private void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] b = new byte[8192];
			int len;
			while ((len = in.read(b)) > 0) {
				out.write(b, 0, len);
			}
		}
		finally {
			in.close();
			out.close();
		}
	}
}
