/*
 * Signals rejected algorithm parameters; KeyGenerator, KeyPairGenerator and Mac.init(Key, spec)
 * declare it for spec-based initialisation.
 */
package com.normerio.hsjpki.crypto;

/**
 * Mac.init(Key) converts this into InvalidKeyException.
 */
public class InvalidAlgorithmParameterException extends GeneralSecurityException {

	public InvalidAlgorithmParameterException() {
		super();
	}
	
	public InvalidAlgorithmParameterException(String msg) {
		super(msg);
	}

}
