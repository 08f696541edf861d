package com.normerio.hsjpki.crypto;

/**
 * Mac2.init(Key) converts this into InvalidKeyException2.
 */
public class InvalidAlgorithmParameterException2 extends GeneralSecurityException {

	public InvalidAlgorithmParameterException2() {
		super();
	}
	
	public InvalidAlgorithmParameterException2(String msg) {
		super(msg);
	}

}
