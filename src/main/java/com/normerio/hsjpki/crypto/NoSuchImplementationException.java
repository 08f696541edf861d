package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: NoSuchImplementationException
 =
 = 기능: 요구되는 알고리즘의 구현을 찾지 못할 경우 발생하는 예외 사항에 대한 정보
 =====================================================================================================
 */
public class NoSuchImplementationException extends Exception {

	/**
	 * 생성자
	 *
	 */
	public NoSuchImplementationException() {
		// The two-argument getInstance lookups throw this; the one-argument forms turn it into
		// another exception.
		super();
	}

	/**
	 * 생성자
	 * @param msg
	 */
	public NoSuchImplementationException(String msg) {
		super(msg);
	}

}
