/*
 * Signals an invalid parameter; both constructors pass straight to IllegalArgumentException, with
 * or without a message.
 */
package com.normerio.hsjpki.crypto;

/**
 * Unchecked, because it extends IllegalArgumentException.
 */
public class InvalidParameterException extends IllegalArgumentException {

	public InvalidParameterException() {
		super();
	}

	public InvalidParameterException(String s) {
		super(s);
	}

}
