package com.normerio.hsjpki.crypto;

import java.io.Serializable;

/**
 =====================================================================================================
 = 프로그램명: Key 인터페이스
 =
 = 기능: RSA 공개키, 개인키 등 실제 키를 가질 수 있는 키 객체를 모두 일반화할 수 있다.
 =====================================================================================================
 */
public interface Key extends Serializable {

	/**
	 * Every key reports its algorithm name, format and encoding through these three methods.
	 */
	public String getAlgorithm();

	public String getFormat();

	public byte[] getEncoded();
}
