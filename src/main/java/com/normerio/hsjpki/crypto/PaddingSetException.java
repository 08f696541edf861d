package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: PaddingSetException.java
 =
 = 기능: 패딩 값을 설정할 수 없음에 대한 정보를 가지는 예외 클래스
 =====================================================================================================
 */
public class PaddingSetException extends GeneralSecurityException {

	/**
	 * 생성자
	 *
	 */
	public PaddingSetException() {
		// CipherSpi.setPadding throws this. Cipher2.getInstance does not catch it, so it reaches
		// the caller.
		super();
	}

	/**
	 * 생성자
	 * @param msg
	 */
	public PaddingSetException(String msg) {
		super(msg);
	}

}
