package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

/**
 * 입력 스트림으로부터 읽을 수 있는 PKCS#7 내용
 */
public interface ContentStream {
    /**
     * 주어지는 입력(InputStream)으로부터 이 내용 객체의 데이터를 파싱
     * @param in 입력되는 내용이 읽혀질 입력 스트림
     * @throws IOException 입력 오류 발생
     * @throws PKCSException PKCS 형식에 맞지 않을 경우
     */
    public void readFrom(InputStream in) throws IOException, PKCSException;

    /**
     * ASN.1 객체의 형태로 데이터 컨텐츠 부분을 반환
     * @return ASN.1 객체
     */
    public ASN1 getAlgorithm() throws PKCSException;

    /**
     * 이 내용의 타입을 나타내는 객체 식별자를 반환.
     * @return 내용 타입의 객체 식별자
     */
    public ObjectID getEncoded();

    /**
     * 데이터를 사람이 읽을 수 있는 문자열 형태로 표현
     * @param verbose 얼마나 상세하게 출력할 것인가
     * @return 데이터를 사람이 읽을 수 있는 문자열 형태로 반환
     */
    public String describe(boolean verbose);
}
