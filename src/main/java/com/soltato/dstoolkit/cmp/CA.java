/*
 * Gives each certificate authority a constant with an integer code from 1 to 5; the issue, revoke
 * and update classes pass toInt's value to native calls.
 */
package com.soltato.dstoolkit.cmp;

/**
 * CA operator class
 *
 */
public class CA {
	
	/**
	 * CROSSCERT 
	 */
	public static final CA CROSS_CERT = new CA(1);
	/**
	 * KoSCOM
	 */
	public static final CA KOSCOM = new CA(2);
	/**
	 * KTNET
	 */
	public static final CA KTNET = new CA(3);
	/**
	 * SIGNGATE
	 */
	public static final CA SIGN_GATE = new CA(4);
	/**
	 * 금융결제원
	 */
	public static final CA YES_SIGN = new CA(5);

	int _ca;

	public CA(int ca) {
		_ca = ca;
	}

	public int toInt() {
		return _ca;
	}
	
}
