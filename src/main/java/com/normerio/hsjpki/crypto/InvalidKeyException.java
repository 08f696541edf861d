package com.normerio.hsjpki.crypto;

/**
 * 암호화 알고리즘을 사용할 때 키값이 정해진 스펙과 일치하지 않을 경우 사용되는 Exception 처리 클래스 
 *
 */
public class InvalidKeyException extends InvalidDataException {

	/**
	 * Mac.init(Key) also raises this when the MAC engine needs an AlgorithmParameterSpec.
	 */
	public InvalidKeyException() {
		super();
	}

	public InvalidKeyException(String msg) {
		super(msg);
	}

	

}
