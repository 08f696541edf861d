/*
 * Converts between bytes and text with HSJUtil.str2bin and bin2str. It offers static and instance
 * forms that call the same methods, so both forms give identical results.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class Hex {
	public static byte[] decode(String s) throws Exception {
		return HSJUtil.str2bin(s);
	}
	
	public byte[] Decode(String s) throws Exception {
		return HSJUtil.str2bin(s);
	}
	
	public static String encode(byte[] b) throws Exception {
		return HSJUtil.bin2str(b);
	}
	
	public String Encode(byte[] b) throws Exception {
		return HSJUtil.bin2str(b);
	}
}
