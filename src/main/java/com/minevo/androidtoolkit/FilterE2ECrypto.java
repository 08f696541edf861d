/*
 * Forwards crypto calls to the SeedSessionCipher singleton: session init, encryption and
 * decryption of strings with or without a named charset, debug switching, and simpleEncData and
 * simpleDecData, which pass a key, IV string and mode on each call. Failures come back as a plain
 * Exception built from the original's toString text, so the cause and stack trace are dropped.
 */
package com.minevo.androidtoolkit;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class FilterE2ECrypto {
	public static FilterE2ECrypto instance;

	/**
	 * Creates one instance on the first call and returns it afterwards; the public field can be
	 * reassigned by other code, which changes what later calls return.
	 */
	public static FilterE2ECrypto getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new FilterE2ECrypto();
			return instance;
		}
	}

	public static void main2(String[] args) throws Exception {
		System.out.println("OK");
	}
	
	public static void main(String[] args) throws Exception {
		
	}

	public FilterE2ECrypto() {
		super();
	}

	public void init(String key, boolean onlyClient) throws Exception {
		try {
			SeedSessionCipher.getInstance().init(key, onlyClient);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	public String stringDecData(String b64Enc) throws Exception {
		try {
			return SeedSessionCipher.getInstance().decrypt(b64Enc);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	public String stringEncData(String val) throws Exception {
		try {
			return SeedSessionCipher.getInstance().encrypt(val);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	public String stringDecData(String b64Enc, String charset) throws Exception {
		try {
			return SeedSessionCipher.getInstance().decryptWithCharset(b64Enc, charset);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	public String stringEncData(String val, String charset) throws Exception {
		try {
			return SeedSessionCipher.getInstance().encryptWithCharset(val, charset);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	public void setDebugginMode(boolean onoff) {
		SeedSessionCipher.getInstance().setDebug(onoff);
	}

	/**
	 * Takes the key, IV string and mode as arguments and hands all four values to decryptSimple
	 * unchanged.
	 */
	public String simpleDecData(String b64Enc, String key, String ivStr, String mode) throws Exception {
		try {
			return SeedSessionCipher.getInstance().decryptSimple(b64Enc, key, ivStr, mode);
		} catch(Exception e) {
			throw new Exception(e.toString());
		}
	}

	public String simpleEncData(String data, String key, String ivStr, String mode) throws Exception {
		try {
			return SeedSessionCipher.getInstance().encryptSimple(data, key, ivStr, mode);
		} catch(Exception e) {
			throw new Exception(e.toString());
		}
	}
}
