/*
 * Converts bytes to and from standard base64 text, using '+' and '/' and '=' padding. encode walks
 * the input three bytes at a time through encodeGroup, which packs each group into a 24-bit
 * integer and maps each six-bit slice through toBase64Char. decode reverses this four characters
 * at a time using fromBase64Char.
 */
package com.normerio.hsjpki.common.util;

/**
 * 	Codec for base64
 */
public class Base64 {
	public static char toBase64Char(int n) {
		if (n >= 0 && n <= 25) {
			return (char) ('A' + n);
		} else if (n >= 26 && n <= 51) {
			return (char) ('a' + (n - 26));
		} else if (n >= 52 && n <= 61) {
			return (char) ('0' + (n - 52));
		} else if (n == 62) {
			return '+';
		} else if (n == 63) {
			return '/';
		} else { 
			return '?';
		}
	}

	public static int fromBase64Char(char c) {
		if (c >= 'A' && c <= 'Z') {
			return (c - 'A');
		} else if (c >= 'a' && c <= 'z') {
			return ((c - 'a') + 26);
		} else if (c >= '0' && c <= '9') {
			return ((c - '0') + 52);
		} else if (c == '+') {
			return 62;
		} else if (c == '/') {
			return 63;
		} else if (c == '=') {
			return 0;
		} else { 
			return -1;
		}
	}

	public static char[] encodeGroup(byte[] buf, int start) {
		char[] ret = new char[4];
        // Counts the bytes after start. For example, length 4 with start 3 gives 0, so only one
        // byte is read and the last two characters become '='.
        int remaining = buf.length - start - 1;
        int encLen = (remaining >= 2) ? 2 : remaining;
		int n = 0;
		
		for (int i = 0; i <= encLen; i++) {
			int b = buf[start + i];
			// Adds 256 so that a signed byte such as -1 contributes 255 instead of sign-extending
			// into the higher bits.
			if (b < 0) {
				b += 256;
			}
			
			n += b << ((2 - i) * 8);
		}

		for (int i = 0; i < 4; i++) {
			ret[i] = toBase64Char((n >>> ((3 - i) * 6)) & 0x3F);
		}

        if (remaining < 1) {
			ret[2] = '=';
        }

        if (remaining < 2) {
			ret[3] = '=';
        }

		return ret;
	}

	public static String encode(byte[] buf) {
		StringBuffer ret = new StringBuffer();

		for (int i = 0; i < buf.length; i += 3) {
			ret.append(encodeGroup(buf, i));
		}

		return ret.toString();
	}

	public static byte[] decode(String encoded) {
		int i, length = encoded.length();
		int n = 0, dlen, pad = 0;
		
		for (i = length - 1; encoded.charAt(i) == '='; i--) {
			pad++;
		}
		
		// Each character carries six bits, less one byte per '='. For example, "TQ==" gives 4*6/8
		// - 2 = 1 byte.
		dlen = length * 6 / 8 - pad;
		byte[] data = new byte[dlen];
		length = encoded.length();
		int p = 0;

		for (i = 0; i < length; i += 4) {
			n = (fromBase64Char(encoded.charAt(i)) << 18) + (fromBase64Char(encoded.charAt(i + 1)) << 12) +
				(fromBase64Char(encoded.charAt(i + 2)) << 6) + (fromBase64Char(encoded.charAt(i + 3)));

			// '=' decodes to 0, and the dlen bound stops writing, so padding positions never
			// produce bytes.
			for (int j = 0; j < 3 && p + j < dlen; j++) {
				int x = (n >> ((2 - j) * 8)) & 0xFF;
				data[p + j] = (byte) x;
			}

			p += 3;
		}

		return data;
	}
}
