package com.normerio.hsjpki.crypto;

/**
 * Checked base for ShortBufferException and InvalidAlgorithmParameterException.
 */
public class GeneralSecurityException extends Exception {

	public GeneralSecurityException() {
		super();
	}

	public GeneralSecurityException(String msg) {
		super(msg);
	}
	
}
