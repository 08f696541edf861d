package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

/**
 * 알고리즘 ID와 해쉬 값 정보
 */
public class VirtualID implements ASN1Structure {
    public AlgorithmID algorithmID;
    public byte[] hash;

    /**
     * 객체를 생성한다.
     */
    public VirtualID() {
    }

    /**
     * 알고리즘 ID와 해쉬 값을 사용하여 객체를 생성한다.
     * 
     * @param alg 알고리즘 ID
     * @param value 해쉬 값
     */
    public VirtualID(AlgorithmID alg, byte[] value) {
        algorithmID = alg;
        hash = value;
    }

    /**
     * 이 객체 정보를 ASN.1 객체의 형식으로 변환한다.
     * 
     * @return ASN.1 타입 형식으로 변환된 객체
     */
    @Override
    public ASN1 toAsn1() {
        Constructed value = new SEQUENCE();
        value.addComponent(algorithmID.toAsn1());
        value.addComponent(new OctetString(hash));
        return value;
    }

    /**
     * ASN.1 형식의 객체로 VirtualID 객체를 생성한다.
     * 
     * @param value ASN.1 형식의 객체
     * @throws ASN1Exception 주어진 ASN.1 객체의 구조가 VirtualID의 요구 구조와 다를 경우
     */
    public VirtualID(ASN1 value) throws ASN1Exception {
        fromAsn1(value);
    }

    /**
     * ASN.1 객체를 파싱하여 이 객체의 설정 정보를 읽는다.
     * 
     * @param value ASN.1 타입의 객체
     * @throws ASN1Exception 주어진 ASN.1 객체의 구조가 이 속성을 읽기에 적합하지 않은 경우
     */
    @Override
    public void fromAsn1(ASN1 value) throws ASN1Exception {
        try {
            algorithmID = new AlgorithmID(value.getComponent(0));
            ASN1 vid = value.getComponent(1);
            if (vid instanceof OctetString) {
                hash = ((OctetString)vid).getBytes();
            } else {
                ConSpec attr = (ConSpec)vid;
                hash = ((OctetString)attr.getComponent(0)).getBytes();
            }
        } catch (Exception e) {
            throw new ASN1Exception(e.toString());
        }
    }

    /**
     * 객체의 해쉬 값 바이트 배열을 리턴.
     * 
     * @return 해쉬 바이트 배열
     */
    public byte[] getHash() {
        return hash;
    }

    /**
     * 객체의 알고리즘 ID를 리턴.
     * 
     * @return 알고리즘 ID
     */
    public AlgorithmID getAlgorithmId() {
        return algorithmID;
    }

    /**
     * 객체의 문자열 표현형식을 리턴.
     * 
     * @return 문자열 표현형식
     */
    @Override
    public String toString() {
        return PemCodec.bytesToHex(hash);
    }
}
