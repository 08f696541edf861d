package kr.re.etri.did.utility;

import android.util.Base64;

public class Base64Helper {
	// Base64를 디코딩하여 byte[]배열로 변환하는 메서드
	public static byte[] decode(String in) {

		return Base64.decode(in, 0);
	}

	public static byte[] decode(byte[] in) {

		return Base64.decode(in, 0);
	}

	// Base64를 인코딩하여 byte[]배열로 변환하는 메서드
	public static byte[] encode(byte[] in) {

		return Base64.encode(in, 2);
	}

	// Base64를 인코딩하여 String으로 변환하는 메서드
	public static String encodeToString(byte[] in) {

		return Base64.encodeToString(in, 2);
	}
}
