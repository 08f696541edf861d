/*
 * Converts between byte arrays and their text form by forwarding to HSJUtil bin2str and str2bin,
 * with static and instance entry points that give identical results.
 */
package com.minevo.pki;

import com.normerio.hsjpki.toolkit.HSJUtil;

/**
 * 바이너리 데이터와 텍스트 변환
 *
 */

public class BinaryText {

	public static String binToStr( byte [] bin ) throws Exception{
		return HSJUtil.bin2str(bin);
	}
	public String binToStrInst(byte[] bin) throws Exception {
		return HSJUtil.bin2str(bin);
	}
	public static byte[] strToBin(String str) throws Exception{
		return HSJUtil.str2bin(str);
	}

	public byte[] strToBinInst(String str) throws Exception{
		return HSJUtil.str2bin(str);
	}
}
