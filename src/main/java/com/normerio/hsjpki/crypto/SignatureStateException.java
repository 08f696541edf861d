package com.normerio.hsjpki.crypto;

/**
 =====================================================================================================
 = 프로그램명: SignatureStateException.java
 = 기능: Signature 인스턴스의 상태가 오류 상태임에 대한 정보를 가진다.
 =====================================================================================================
 */
public class SignatureStateException extends Exception {

    /**
     * 생성자
     */
    public SignatureStateException() {
    	// SignatureEngine throws this when sign, verify or update is called in the wrong state.
    	super();
    }

    /**
     * 생성자
     * @param msg
     */
    public SignatureStateException(String msg) {
    	super(msg);
    }
}
