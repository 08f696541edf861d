package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.VerifyingKey;

public interface CertificateRequest {
    /**
     * 인증서 요청 정보의 서명을 검증한다.
     *
     * @return 서명이 유효할 경우 <code>true</code>, 유효하지 않을 경우 <code>false</code>
     * @exception SignatureStateException 서명값을 검사할 수 없는 경우
     */
    public boolean isValid() throws SignatureStateException;


    /**
     * 인증서 요청 정보로부터 VerifyingKey를 만든다.
     *
     * @exception InvalidKeyException 인증서 요청 정보의 키값을 사용할 수 없는 경우
     * @return 검증자
     */
    public VerifyingKey generate() throws InvalidKeyException;
}
