package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.GeneralSecurityException;

/**
 * 확장필드를 처리하는 도중에 발생하는 모든 예외상황을 모델링하는 예외 핸들러
 */

public class X509ExtensionException extends GeneralSecurityException {

/** 기본 생성자  */
  public X509ExtensionException() {
  }
  
/**
 * @param disclose 문자열
 */
  public X509ExtensionException(String disclose) {
    super(disclose);
  }
}
