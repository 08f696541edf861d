/*
 * Converts between bytes and the URL-safe Base64 alphabet through android.util.Base64, and returns
 * null for null input so callers such as the JSON adapters can pass absent values through. The two
 * decode overloads differ on malformed input: the String form lets the IllegalArgumentException
 * reach the caller, while the byte[] form prints it and returns null.
 */
package kr.re.etri.did.utility;

import android.util.Base64;

public class Base64URLHelper {

	//Base64URL를 디코딩하여 byte[]배열로 변환하는 메서드
	public static byte[] decode(String in) {
		if( in == null) return null;
		byte[] out = null;
		try {
			out = Base64.decode(in, 8);
		} catch (IllegalArgumentException e) {
			throw e;
		}		
		return out;
	}

	public static byte[] decode(byte[] in) {
		if( in == null) return null;
		byte[] out = null;
		try {
			out = Base64.decode(in, 8);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}	
		return out;
		
	}

	//Base64URL를 인코딩하여 byte[] 배열로 변환하는 메서드
	public static byte[] encode(byte[] in) {

		if( in == null) return null;
		byte[] out = null;
		out = Base64.encode(in, 11);
				
		return out;
	}

	// Base64URL를 인코딩하여 String으로 변환하는 메서드
	public static String encodeToString(byte[] in) {
		
		if( in == null) return null;
		
		return Base64.encodeToString(in, 11);
		
	}
	
	public static boolean isBase64URLCharacters(String in) {
		
		if( in == null) return false;
		
		String match = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";		 
		 
		for(int i=0; i<in.length(); i++)
		{
		    // Only the 64 URL-safe symbols pass, so any '=' padding or whitespace gives false,
		    // while an empty string gives true.
		    if(match.indexOf(in.charAt(i)) == -1) return false;
		}
		
		return true;
		
	}
	
}
