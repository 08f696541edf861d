package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: IllegalBlockSizeException.java
 =
 = 기능: Cipher(Block) 알고리즘에서 데이터의 크기가 규약을 위배한 경우 발생하는 예외
 =====================================================================================================
 */
public class IllegalBlockSizeException extends GeneralSecurityException {

	/**
	 * 생성자
	 *
	 */
	public IllegalBlockSizeException() {
		// This extends GeneralSecurityException, so BufferedCipherInputStream wraps a failing
		// doFinal in IOException.
		super();
	}

	/**
	 * 생성자
	 * @param msg
	 */
	public IllegalBlockSizeException(String msg) {
		super(msg);
	}

}
