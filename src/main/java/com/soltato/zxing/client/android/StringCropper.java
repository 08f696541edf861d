/*
 * Drops cutStart leading and cutLen trailing characters: "abcdef", 2, 1 gives "bcd".
 */
package com.soltato.zxing.client.android;

public final class StringCropper {

	public static String cropString(String original, int cutLen, int cutStart) {
		int endIndex = original.length() - cutLen;
		
		return original.substring(cutStart, endIndex);
	}

}
