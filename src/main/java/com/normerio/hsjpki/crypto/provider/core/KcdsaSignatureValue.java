/*
 * Holds a KCDSA signature as r bytes and an integer s, and converts it to and from an ASN.1
 * SEQUENCE of a BIT STRING followed by an INTEGER.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * 서명값을 가지고 있는 객체
 * KCDSA서명생성시 사용된 객체이다.
 */

public class KcdsaSignatureValue {

  public BitString rValue;

  public INTEGER sValue;

  public KcdsaSignatureValue(byte[] r, BigInteger s) {

    rValue = new BitString(r);
    sValue = new INTEGER(s);

  }

  public KcdsaSignatureValue(ASN1Info kcdsaSignature) throws ASN1Exception {
    // Exactly two components are required; the casts below throw ClassCastException if the first
    // is not a BitString or the second is not an INTEGER.
    if (kcdsaSignature.countComponents() != 2) {
      throw new IllegalArgumentException("sequence size is not "
                                         + 2 + ".");
    }

    this.rValue = (BitString) kcdsaSignature.getComponent(0);
    sValue = (INTEGER) kcdsaSignature.getComponent(1);

  }

  /**
   * encode : KCDSASignatureValue를 Sequence로 바꾼다.
   *
   * @return ASN1Info : 서명값의 SEQUENCE
   * @throws ASN1Exception
   */
  public ASN1Info encode() throws ASN1Exception {

    // Adding r before s puts them in the order the decoding constructor reads them by index.
    Constructed seq = new SEQUENCE();
    seq.addComponent(rValue);
    seq.addComponent(sValue);

    return new ASN1Info(seq);
  }

  /**
   * getRValue
   *
   * @return BitString : 서명값 r
   */
  public BitString getRValue() {
    return rValue;
  }

  /**
   * getSValue
   *
   * @return INTEGER : 서명값 s
   */
  public INTEGER getSValue() {
    return sValue;
  }

}
