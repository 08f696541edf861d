package com.normerio.hsjpki.common.util;

import java.io.File;
import java.io.FileInputStream;

/**
 * 라이센스 파일을 읽는다.
 */
public class LicenseReader {

	/** 주어진 경로의 라이센스 파일 내용을 반환한다. 읽을 수 없으면 null 을 반환한다. */
	public static byte[] readLicense(String path) {
		FileInputStream in = null;
		try {
			File file = new File(path);
			byte[] buf = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int off = 0;
			while (off < buf.length) {
				int n = in.read(buf, off, buf.length - off);
				if (n < 0) {
					return null;
				}
				off += n;
			}
			return buf;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) { }
		}
	}
}
