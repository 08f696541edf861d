/*
 * Symmetric SEED/CBC/PKCS5Padding encryption and decryption through the shared UtilCipher field,
 * with the key and IV either passed to each call or held in the sessionKey/sessionIv fields.
 * generateEx fills those fields with fresh random values and RSA-encrypts them under a
 * certificate's public key, so the other side can recover the same key and IV from keyIv. The
 * two-argument encipherEx/decipherEx and the String wrappers built on them throw until generateEx
 * has run. The remaining methods convert text and Base64 using either the platform default charset
 * or euc-kr, and getInstance hands out one lazily created instance after initialising the PKI
 * provider.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.nio.charset.Charset;

/**
 * 대칭키 암복호화 기능 클래스
 */
public class SecureSession {

	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	/**
	 * Holds the instance returned by getInstance; it stays null until the first call.
	 */
	public static SecureSession s_instance = null;
	public static final int CODE_7 = 7;
	public static final int CODE_10 = 10;
	/**
	 * Base64 of the RSA-encrypted 32-byte key-plus-IV block built by generateEx; null before that
	 * runs.
	 */
	public String keyIv;
	/**
	 * sessionKey and sessionIv are 16 bytes each when set by generateEx, and are read by the
	 * two-argument encipherEx/decipherEx.
	 */
	public byte[] sessionKey;
	public byte[] sessionIv;

	/**
	 * Every encrypt or decrypt path calls setInfo on this shared object right before use, so a
	 * previous call's key and IV never carry over.
	 */
	public UtilCipher cipher = new UtilCipher();

	/**
	 * Both the input bytes and the decoded result are read in the platform default charset; any
	 * failure is rethrown as code 1011.
	 */
	public String base64Decode(byte[] base64string) throws CryptoException {
		try {
			byte[] bytes = StringUtility.decodeB64(new String(base64string));
			return new String(bytes);
		} catch (Exception e) {
			throw new CryptoException(1011, e.toString());
		}
	}

	public String base64Encode(String input) throws CryptoException {
		if (input == null) {
			throw new CryptoException(1012, "input string is null");
		}
		return StringUtility.encodeB64(input.getBytes());
	}
	

	public String base64Encode(byte[] baSource) throws CryptoException {
		return StringUtility.encodeB64(baSource);
	}

	/**
	 * Returns true at the first character in the Hangul syllables, compatibility jamo or jamo
	 * blocks; an empty string returns false.
	 */
	public boolean containsHangul(String source) {
		boolean ret = false;

		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// 해당 문자가 한글인지 검사한다.
			Character.UnicodeBlock unicode = Character.UnicodeBlock.of(c);

			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicode)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
							.equals(unicode)
					|| Character.UnicodeBlock.HANGUL_JAMO.equals(unicode)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Decodes the bytes as euc-kr before scanning, so the result depends on the bytes being euc-kr
	 * text.
	 */
	public boolean containsHangul(byte[] source) {
		boolean ret = false;
		String str = new String(source, Charset.forName("euc-kr"));

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// 해당 문자가 한글인지 검사한다.
			Character.UnicodeBlock unicode = Character.UnicodeBlock.of(c);

			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicode)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
							.equals(unicode)
					|| Character.UnicodeBlock.HANGUL_JAMO.equals(unicode)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Missing key, IV or input and any cipher failure all surface as code 1005, because the inner
	 * CryptoException is caught and rewrapped with that same code.
	 */
	public byte[] decipherEx(int nCipherAlgo, byte[] byteSource)
			throws CryptoException {

		try {
			if (this.sessionKey == null) {
				throw new CryptoException(1005,
						"session key is null");
			}
			if (this.sessionIv == null) {
				throw new CryptoException(1005,
						"session iv is null");
			}
			if (byteSource == null) {
				throw new CryptoException(1005,
						"input data is null");
			}

			cipher.setInfo("SEED", "CBC", "PKCS5Padding", this.sessionKey,
					this.sessionIv);

			return cipher.decryptByte2Byte(byteSource);

		} catch (CryptoException ce) {
			throw new CryptoException(1005,
					"decipherEx CryptoException:" + ce.toString());

		} catch (Exception e) {
			throw new CryptoException(1005,
					"decipherEx Exception:" + e.toString());

		}

	}

	/**
	 * Same flow as the matching decipherEx, but every failure is reported as code 1004.
	 */
	public byte[] encipherEx(int nCipherAlgo, byte[] byteSource)
			throws CryptoException {

		try {
			if (this.sessionKey == null) {
				throw new CryptoException(1004,
						"session key is null");
			}
			if (this.sessionIv == null) {
				throw new CryptoException(1004,
						"session iv is null");
			}
			if (byteSource == null) {
				throw new CryptoException(1004,
						"input data is null");
			}

			cipher.setInfo("SEED", "CBC", "PKCS5Padding", this.sessionKey,
					this.sessionIv);

			return cipher.encryptByte2Byte(byteSource);

		} catch (CryptoException ce) {
			throw new CryptoException(1004,
					"encipherEx CryptoException:" + ce.toString());

		} catch (Exception e) {
			throw new CryptoException(1004,
					"encipherEx Exception:" + e.toString());
		}
	}

	public byte[] base64Decode(String base64string) throws CryptoException {
		try {
			return StringUtility.decodeB64(base64string);
		} catch (Exception e) {
			throw new CryptoException(1011,
					e.toString());
		}
	}

	/**
	 * Validation failures use code 1 while cipher failures use code 1005; every accepted algorithm
	 * value (0, 1, 2, 10) still runs SEED/CBC.
	 */
	public byte[] decipherEx(int nCipherAlgo, byte[] sessionKey,
			byte[] sessionIv, byte[] byteSource) throws CryptoException {

		if (sessionKey == null) {
			throw new CryptoException(1,
					"fail to decryption data: key parameter is null");
		}

		if (sessionIv == null) {
			throw new CryptoException(1,
					"fail to decryption data: iv parameter is null");
		}

		if (byteSource == null) {
			throw new CryptoException(1,
					"fail to decryption data: byteSource parameter is null");
		}

		// Algorithm values other than 0, 1, 2 and 10 are rejected before the cipher is touched.
		if (nCipherAlgo != 0 && nCipherAlgo != 1
				&& nCipherAlgo != 2
				&& nCipherAlgo != 10) {
			throw new CryptoException(1,
					"fail to decryption data: not support encryption algorithm");
		}

		try {
			cipher.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey,
					sessionIv);

			return cipher.decryptByte2Byte(byteSource);

		} catch (CryptoException ce) {
			throw new CryptoException(1005,
					"decipherEx CryptoException:" + ce.toString());

		} catch (Exception e) {
			throw new CryptoException(1005,
					"decipherEx Exception:" + e.toString());
		}
	}

	public byte[] encipherEx(int nCipherAlgo, byte[] sessionKey,
			byte[] sessionIv, byte[] byteSource) throws CryptoException {

		if (sessionKey == null) {
			throw new CryptoException(1,
					"fail to encryption data: key parameter is null");
		}

		if (sessionIv == null) {
			throw new CryptoException(1,
					"fail to encryption data: iv parameter is null");
		}
		if (byteSource == null) {
			throw new CryptoException(1,
					"fail to encryption data: byteSource parameter is null");
		}

		if (nCipherAlgo != 0 && nCipherAlgo != 1
				&& nCipherAlgo != 2
				&& nCipherAlgo != 10) {
			throw new CryptoException(1,
					"fail to encryption data: not support encryption algorithm");
		}

		try {

			cipher.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey,
					sessionIv);

			return cipher.encryptByte2Byte(byteSource);

		} catch (CryptoException ce) {
			throw new CryptoException(
					1005,
					"encipherEx CryptoException:" + ce.toString());
		} catch (Exception e) {
			throw new CryptoException(
					1005,
					"encipherEx Exception:" + e.toString());
		}

	}

	/**
	 * Repeated calls return the same object, so every caller shares its session key, IV and keyIv.
	 */
	public static SecureSession getInstance() {
		if (s_instance != null) {
			return s_instance;
		}

		// PKI 라이브러리 초기화
		HsjpkiProvider.initOnce();

		// 인스턴스 생성
		s_instance = new SecureSession();
		return s_instance;
	}

	/**
	 * Decodes the Base64 bytes as euc-kr text; failures become code 1010.
	 */
	public String base64DecodeHan(String base64String) throws CryptoException {
		try {
			byte[] bytes = StringUtility.decodeB64(base64String);
			return new String(bytes, "euc-kr");
		} catch (Exception e) {
			throw new CryptoException(1010,
					e.toString());
		}
	}

	/**
	 * Uses euc-kr bytes only when Hangul is present, otherwise the default charset, so
	 * base64DecodeHan reads both forms back as long as the default charset agrees with euc-kr on
	 * the non-Hangul characters.
	 */
	public String base64EncodeHan(String input) throws CryptoException {
		try {
			if (containsHangul(input)) {
				byte[] bytes = input.getBytes("euc-kr");
				return StringUtility.encodeB64(bytes);
			} else {
				return StringUtility.encodeB64(input.getBytes());
			}
		} catch (Exception e) {
			throw new CryptoException(1011,
					e.toString());
		}

	}

	/**
	 * Relies on the field key and IV; errors are rethrown without a numeric code.
	 */
	public String decipherExString(int nCipherAlgo, byte[] byteSource)
			throws CryptoException {
		try {
			return new String(decipherEx(nCipherAlgo, byteSource), "euc-kr");
		} catch (Exception e) {
			CryptoException ce = new CryptoException(e.toString());
			throw ce;
		}
	}

	public byte[] encipherExString(int nCipherAlgo, String strSource)
			throws CryptoException {
		try {
			return encipherEx(nCipherAlgo, strSource.getBytes("euc-kr"));
		} catch (Exception e) {
			CryptoException ce = new CryptoException(e.toString());
			throw ce;
		}
	}

	/**
	 * pemCert may be a bare Base64 certificate or a '|'-separated string whose second field holds
	 * it.
	 */
	public String generateEx(int nCipherAlgo, String pemCert)
			throws CryptoException {

		try {
			byte[] certificate;
			if (pemCert.length() == 0) {
				// The input parameter is empty.
				throw new CryptoException(1,
						"parameter pemCert is empty");
			}

			int idx;

			idx = pemCert.indexOf("|");
			if (idx < 0)
				idx = -1;

			// With "A|MIIB|B" idx is 1, temp1 becomes "MIIB|B", and the next '|' at 4 leaves
			// "MIIB"; with no '|' idx is -1 and the whole string is used.
			String temp1 = pemCert.substring(idx + 1, pemCert.length());
			idx = temp1.indexOf("|");
			if (idx < 0)
				idx = temp1.length();

			certificate = StringUtility.decodeB64(temp1.substring(0, idx));

			// Each call overwrites the stored key and IV, so data enciphered earlier must be
			// deciphered with the earlier values.
			sessionKey = generateRandom(16);
			sessionIv = generateRandom(16);

			// Key in bytes 0-15 and IV in 16-31, the same layout simpleEncipherExString and
			// simpleDecipherExString expect for their key argument.
			byte[] byteport20 = new byte[32];

			System.arraycopy(sessionKey, 0, byteport20, 0, 16);
			System.arraycopy(sessionIv, 0, byteport20, 16, 16);

			X509Certificate x509Cert = new X509Certificate(certificate);

			VerifyingKey pubKey = x509Cert.getPublicKey();

			// This local RSA cipher shadows the SEED cipher field, which stays untouched here.
			Cipher2 cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");

			// 1: 암호화 모드
			cipher.init(1, pubKey);

			byte[] encData = cipher.doFinal(byteport20);

			this.keyIv = StringUtility.encodeB64(encData);

			return this.keyIv;
		} catch (CryptoException ce) {

			CryptoException ceRet = new CryptoException(ce.toString());
			throw ceRet;
		} catch (Exception e) {

			CryptoException ce = new CryptoException(e.toString());
			throw ce;
		}

	}

	/**
	 * Wraps any failure of the library random source in a CryptoException.
	 */
	public byte[] generateRandom(int size) throws CryptoException {

		byte[] sessionkey = null;
		try {
			sessionkey = HSJUtil.getRandom(size);

		} catch (Exception e) {

			throw new CryptoException(e.toString());
		}

		return sessionkey;
	}

	public String getKeyIV() {
		return this.keyIv;
	}

	/**
	 * Splits the 32-byte key into a 16-byte key (bytes 0-15) and a 16-byte IV (bytes 16-31),
	 * Base64-decodes encdata, deciphers with algorithm 10 and reads the result as euc-kr; a
	 * 31-byte key is rejected.
	 */
	public String simpleDecipherExString(String encdata, byte[] key)
			throws CryptoException {
		try {
			if (key == null) {
				throw new CryptoException("input key is null.");
			}

			if (key.length != 32) {
				throw new CryptoException("input key length is not 32 bytes.");
			}

			byte[] key128 = new byte[16];
			byte[] iv128 = new byte[16];

			System.arraycopy(key, 0, key128, 0, 16);
			System.arraycopy(key, 16, iv128, 0, 16);

			byte[] bytes = StringUtility.decodeB64(encdata);
			if (bytes == null) {
				throw new CryptoException("base64 decoding error.");
			}

			byte[] bytebuf = this.decipherEx(10, key128, iv128, bytes);
			if (bytebuf == null) {
				throw new CryptoException("decipherEx error.");
			}

			return new String(bytebuf, "euc-kr");
		} catch (Exception ce) {

			throw new CryptoException(ce.toString());
		}
	}

	/**
	 * Reverse of simpleDecipherExString: euc-kr bytes are enciphered with the same key/IV split
	 * and Base64-encoded.
	 */
	public String simpleEncipherExString(String decdata, byte[] key)
			throws CryptoException {

		try {
			if (key == null) {
				throw new CryptoException("input key is null.");
			}

			if (key.length != 32) {
				throw new CryptoException("input key length is not 32 bytes.");
			}

			byte[] key128 = new byte[16];
			byte[] iv128 = new byte[16];

			System.arraycopy(key, 0, key128, 0, 16);
			System.arraycopy(key, 16, iv128, 0, 16);

			byte[] bytebuf = decdata.getBytes("euc-kr");

			bytebuf = this.encipherEx(10, key128, iv128, bytebuf);
			return StringUtility.encodeB64(bytebuf);
		} catch (Exception ce) {

			throw new CryptoException(ce.toString());
		}

	}

	/**
	 * Round-trips mixed Hangul and ASCII text; the 32 ASCII digits give exactly the 32 bytes the
	 * simple methods require.
	 */
	public static void main(String[] args) throws Exception {

		String result = "";

		try {
			SecureSession ss = SecureSession.getInstance();
			String tempplain = "한글1234한글1234$%^:abcdef";

			byte[] sessionKey = "12345678901234567890123456789012".getBytes();

			String sEncData = ss.simpleEncipherExString(tempplain, sessionKey);
			result += "encdata[" + sEncData + "] \n";
			System.out.println("simple sEncData : [" + sEncData + "]");

			String sDecData = ss.simpleDecipherExString(sEncData, sessionKey);

			result += "decdata[" + sDecData + "] \n";
			System.out.println("simple sDecData : [" + sDecData + "]");

		} catch (CryptoException e) {
			e.printStackTrace();

			System.out.println("CryptoException:" + e.toString());
		} finally {
			System.out.println("OK result=[" + result + "]");
		}

	}

}
