package com.normerio.hsjpki.crypto;

/**
 * Checked exception; Mac.doFinal(byte[], int) throws it when the output copy fails.
 */
public class ShortBufferException extends GeneralSecurityException {

	public ShortBufferException() {
		super();
	}

	public ShortBufferException(String msg) {
		super(msg);
	}
	
}
