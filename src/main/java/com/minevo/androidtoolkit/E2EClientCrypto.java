/*
 * Delegates initialization, string encryption and decryption (optionally with a charset), and
 * debug switching to the SeedSessionCipher singleton, so all cipher state lives there rather than
 * in this class. Each method rethrows a failure as a plain Exception carrying only the original
 * exception's toString text, without its cause or stack trace.
 */
package com.minevo.androidtoolkit;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class E2EClientCrypto {
	public static E2EClientCrypto instance;

	/**
	 * Creates the instance on the first call and returns it afterwards; the field is public, so
	 * code that assigns it changes what later calls return.
	 */
	public static E2EClientCrypto getInstance() {
		if (instance != null) {
			return instance;
		}
		else {
			instance = new E2EClientCrypto();
			return instance;
		}
	}

	public E2EClientCrypto() {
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

}
