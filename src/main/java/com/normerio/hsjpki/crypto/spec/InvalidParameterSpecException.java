package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.GeneralSecurityException;

/**
 * 매개변수 스펙이 올바르지 않을 때 발생하는 예외.
 */
public class InvalidParameterSpecException extends GeneralSecurityException {
	public InvalidParameterSpecException() {
		super();
	}
	public InvalidParameterSpecException(String msg) {
		super(msg);
	}
}
