package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: BadPaddingException.java
 =
 = 기능: 암호화 알고리즘의 패딩에 대한 정보가 유효하지 않음을 나타내는 예외
 =====================================================================================================
 */
public class BadPaddingException extends GeneralSecurityException {

	/**
	 * 생성자
	 * @param msg exception reason string
	 */
	public BadPaddingException(String msg) {
		// This extends GeneralSecurityException, so BufferedCipherInputStream wraps a padding
		// failure in IOException.
		super(msg);
	}

	/**
	 * 생성자
	 *
	 */
	public BadPaddingException() {
		super();
	}

}
