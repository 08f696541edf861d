package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: NoSuchAlgorithmException2.java
 =
 = 기능: 요구되는 알고리즘이 없을 경우 발생하는 예외
 =====================================================================================================
 */
public class NoSuchAlgorithmException2 extends Exception {

	/**
	 * 생성자
	 * @param msg
	 */
	public NoSuchAlgorithmException2(String msg) {
		// Cipher2.getInstance catches this between lookup steps and then tries the next, less
		// specific name.
		super(msg);
	}

	/**
	 * 생성자
	 *
	 */
	public NoSuchAlgorithmException2() {
		super();
	}

}
