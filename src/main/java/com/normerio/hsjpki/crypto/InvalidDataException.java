package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: InvalidDataException.java
 =
 = 기능: 데이터의 구성이 연산을 수행하기에 부적합할 때 발생하는 예외
 =====================================================================================================
 */
public class InvalidDataException extends Exception {

	/**
	 * 생성자
	 * @param msg
	 */
	public InvalidDataException(String msg) {
		// This is checked but not a GeneralSecurityException, so it must be caught separately from
		// cipher errors.
		super(msg);
	}

	/**
	 * 생성자
	 *
	 */
	public InvalidDataException() {
		super();
	}

}
