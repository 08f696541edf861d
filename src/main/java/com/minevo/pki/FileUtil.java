/*
 * Reads and writes whole files as byte arrays by forwarding to HSJUtil readFile and writeFile.
 */
package com.minevo.pki;

import com.normerio.hsjpki.toolkit.HSJUtil;

/**
 * 바이트 배열을 파일에 기록하는 유틸
 */

public class FileUtil {


	public static boolean writeFile( String filename, byte [] buf ) throws Exception{
		return HSJUtil.writeFile( buf, filename, false );
	}

	public static byte [] readFile( String filename ) throws Exception{
		return HSJUtil.readFile( filename );
	}

}
