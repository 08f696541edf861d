/*
 * Works like the standard base64 codec, except that a shared static flag can swap the letter
 * ranges so that values 0–25 map to lowercase and 26–51 to uppercase. encode feeds three-byte
 * groups through encodeGroup and toBase64Char, and decode rebuilds bytes four characters at a time
 * through fromBase64Char. Both methods read the flag on every character, so text must be decoded
 * under the same setting it was encoded with.
 */
package com.normerio.hsjpki.common.util;

public class Base64Variant {
    /**
     * This field is static and mutable, so one assignment switches the alphabet for every caller
     * in the process.
     */
    public static boolean useAltAlphabet = false;

	public static char toBase64Char(int n) {
		if(useAltAlphabet) {
			// In the alternate table, value 19 encodes as 't' instead of 'T', and value 45 encodes
			// as 'T'.
			if (n >= 0 && n <= 25) {
				return (char) ('a' + n);
			} else if (n >= 26 && n <= 51) {
				return (char) ('A' + (n - 26));
			} else if (n >= 52 && n <= 61) {
				return (char) ('0' + (n - 52));
			} else if (n == 62) {
				return '+';
			} else if (n == 63) {
				return '/';
			} else { 
				return '?';
			}
		} else {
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
	}

	public static int fromBase64Char(char c) {
		if(useAltAlphabet) {
			if (c >= 'a' && c <= 'z') {
				return (c - 'a');
			} else if (c >= 'A' && c <= 'Z') {
				return ((c - 'A') + 26);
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
		} else {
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
	}

	public static char[] encodeGroup(byte[] buf, int start) {
		char[] ret = new char[4];
        // Counts the bytes after start. A value below 2 limits the read to the bytes that exist,
        // and the missing positions are marked with '='.
        int remaining = buf.length - start - 1;
        int encLen = (remaining >= 2) ? 2 : remaining;
		int n = 0;
		
		for (int i = 0; i <= encLen; i++) {
			int b = buf[start + i];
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

    public static void main(String[] args) {
        // Round-trips a fixed string under the alternate alphabet and prints both the encoded text
        // and the decoded result.
        useAltAlphabet = true;
        final String orginal ="201909301";
        String b64 = encode(orginal.getBytes());
        byte[] org = decode(b64);
        System.out.println("b64="+b64);
        System.out.println("org="+new String(org));
    }

	public static byte[] decode(String encoded) {
		int i, length = encoded.length();
		int n = 0, dlen, pad = 0;
		
		for (i = length - 1; encoded.charAt(i) == '='; i--) {
			pad++;
		}
		
		// Six bits per character, less one byte per '='. An 8-character input ending in a single
		// '=' yields 6 - 1 = 5 bytes.
		dlen = length * 6 / 8 - pad;
		byte[] data = new byte[dlen];
		length = encoded.length();
		int p = 0;

		for (i = 0; i < length; i += 4) {
			n = (fromBase64Char(encoded.charAt(i)) << 18) + (fromBase64Char(encoded.charAt(i + 1)) << 12) +
				(fromBase64Char(encoded.charAt(i + 2)) << 6) + (fromBase64Char(encoded.charAt(i + 3)));

			for (int j = 0; j < 3 && p + j < dlen; j++) {
				int x = (n >> ((2 - j) * 8)) & 0xFF;
				data[p + j] = (byte) x;
			}

			p += 3;
		}

		return data;
	}
}
