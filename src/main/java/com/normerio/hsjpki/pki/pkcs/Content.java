package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;

/**
 * ASN.1 객체로부터 읽을 수 있는 PKCS#7 내용
 */
public interface Content extends ContentStream {
    /**
     * ASN.1로부터 이 내용 객체의 데이터를 파싱
     * 
     * @param value ASN.1 타입
     * @throws PKCSException 이 내용 객체로 값을 회복할 수 없는 경우
     */
    public void fromAsn1(ASN1 value) throws PKCSException;
}
