package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ASN.1 SEQUENCE 타입<br>
 */
public class SEQUENCE extends Constructed {
    /**
     * 객체를 생성한다.
     */
    public SEQUENCE() {
        super();
        type = ASN1Type.sequenceType;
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
     * 주어진 벡터 타입의 ASN.1 객체로 SEQUENCE 객체를 생성한다.
     * 
     * @param components 벡터 타입의 ASN.1 객체
     * @throws ASN1Exception 타입을 설정하거나 구성요소를 추가할 수 없는 경우
     */
    public SEQUENCE(Vector components) throws ASN1Exception {
        this();
        int size = components.size();
        ASN1Structure[] cs = new ASN1Structure[size];
        Enumeration en = components.elements();
        for (int i = 0; en.hasMoreElements(); i++) {
            cs[i] = (ASN1Structure)en.nextElement();
        }
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                addComponent(cs[i].toAsn1());
            }
        }
    }

    /**
     * 길이 형식을 지정하여 객체를 생성한다.
     * 
     * @param indefinite 부정길이 형식 사용 여부
     */
    public SEQUENCE(boolean indefinite) {
        this();
        this.indefinite = indefinite;
    }

    /**
     * 주어진 구성요소를 SEQUENCE 객체에 추가한다.
     * 
     * @param components 구성요소 배열
     * @throws ASN1Exception 구성요소를 추가할 수 없는 경우
     */
    public SEQUENCE(ASN1Structure[] components) throws ASN1Exception {
        this();
        if (components != null && components.length != 0) {
            for (int i = 0; i < components.length; i++) {
                addComponent(components[i].toAsn1());
            }
        }
    }

    /**
     * ASN.1 SEQUENCE가 구조체를 포함하고 있다고 가정하고 주어진 클래스로부터 자동으로 배열을 생성한다.
     * 이 메서드를 호출하려면 클래스에 기본 생성자가 정의되어 있어야 한다.
     * 
     * @param seq SEQUENCE 객체
     * @param structClass 구조를 나타내는 클래스, 기본 생성자가 있어야 함
     * @return seq에서 생성된 구조 배열
     * @throws ASN1Exception 객체를 읽을 수 없는 경우
     */
    public static ASN1Structure[] readStructures(ASN1 seq, Class structClass) throws ASN1Exception {
        int count = seq.countComponents();
        ASN1Structure[] structs = (ASN1Structure[])Array.newInstance(structClass, count);
        for (int i = 0; i < count; i++) {
            try {
                structs[i] = (ASN1Structure)structClass.newInstance();
                structs[i].fromAsn1(seq.getComponent(i));
            } catch (InstantiationException e) {
                throw new CodecRuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new CodecRuntimeException(e);
            }
        }
        return structs;
    }
}
