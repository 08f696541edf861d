package com.normerio.hsjpki.pki.asn1;

/**
 * ASN.1 오류가 발생한 경우 사용하는 예외.
 */
public class ASN1Exception extends Exception {

	/** 예외 객체를 생성한다. */
	public ASN1Exception() {
		// With no message, getMessage() returns null.
		super();
	}

	/** 주어진 문자열을 메시지로 하는 예외를 생성한다. */
	public ASN1Exception(String msg) {
		super(msg);
	}

}
