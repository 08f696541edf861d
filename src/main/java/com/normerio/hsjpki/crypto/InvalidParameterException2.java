package com.normerio.hsjpki.crypto;

/**
 * Unchecked, because it extends IllegalArgumentException.
 */
public class InvalidParameterException2 extends IllegalArgumentException {

	public InvalidParameterException2() {
		super();
	}

	public InvalidParameterException2(String s) {
		super(s);
	}

}
