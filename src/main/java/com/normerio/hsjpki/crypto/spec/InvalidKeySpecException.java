package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.GeneralSecurityException;

/**
 * 키 스펙이 올바르지 않을 때 발생하는 예외.
 */
public class InvalidKeySpecException extends GeneralSecurityException {
	public InvalidKeySpecException() {
		super();
	}
	public InvalidKeySpecException(String msg) {
		super(msg);
	}
}
