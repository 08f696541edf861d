package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ASN.1 SET 타입<br>
 */
public class SET extends Constructed {
    /**
     * 객체를 생성한다.
     */
    public SET() {
        super();
        type = ASN1Type.setType;
        constructed = true;
    }

    /**
     * 디버깅 용도로 구성요소의 개수를 포함한 문자열을 반환합니다.
     */
    @Override
    public String toString() {
        return super.toString() + count + " 개의 구성요소";
    }

    /**
     * 주어진 벡터 타입의 ASN.1 객체로 SET 객체를 생성한다.
     * 
     * @param components 벡터 타입의 ASN.1 객체
     * @throws ASN1Exception 타입을 설정하거나 구성요소를 추가할 수 없는 경우
     */
    public SET(Vector components) throws ASN1Exception {
        this();
        int size = components.size();
        ASN1Structure[] cs = new ASN1Structure[size];
        Enumeration en = components.elements();
        for (int i = 0; en.hasMoreElements(); i++) {
            cs[i] = (ASN1Structure)en.nextElement();
        }
        for (int i = 0; i < size; i++) {
            addComponent(cs[i].toAsn1());
        }
    }

    /**
     * 주어진 구성요소를 SET 객체에 추가한다.
     * 
     * @param components 구성요소 배열
     * @throws ASN1Exception 구성요소를 추가할 수 없는 경우
     */
    public SET(ASN1Structure[] components) throws ASN1Exception {
        this();
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                addComponent(components[i].toAsn1());
            }
        }
    }
}
