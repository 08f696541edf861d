/*
 * Wraps a CRL reason code int, encoding it as an ENUMERATED and decoding it from the ASN.1 value's
 * Integer. The static fields name the code numbers, and toString maps the same numbers to Korean
 * labels. Code 7 has neither a constant nor a label, and any unlisted value is reported as unknown
 * together with its number.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ENUMERATED;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 설명: 인증서 사용자의 인증서 해지사유 코드
 */
public class ReasonCode extends X509BasicExtension {
    /**
     * toString matches on the literal numbers 0 to 6 and 8, not on these fields.
     */
    public static int UNSPECIFIED = 0;
    public static int KEY_COMPROMISE = 1;
    public static int CA_COMPROMISE = 2;
    public static int AFFILIATION_CHANGED = 3;
    public static int SUPERSEDED = 4;
    public static int CESSATION_OF_OPERATION = 5;
    public static int CERTIFICATE_HOLD = 6;
    public static int REMOVE_FROM_CRL = 8;
    public static final ObjectID oid = new ObjectID("2.5.29.21", "ReasonCode");

    public int reasonCode;

    public ReasonCode() {
    }

    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    public ReasonCode(int reason) {
        reasonCode = reason;
    }

    public void setReasonCode(int reason) {
        reasonCode = reason;
    }

    @Override
    public void setValue(ASN1 asn) {
        // The decoded value must be an Integer; a null value throws NullPointerException when
        // unboxed, and any other type throws ClassCastException.
        reasonCode = (Integer) asn.getValue();
    }

    public int getReasonCode() {
        return reasonCode;
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }


    @Override
    public ASN1 getValue() {
        // Any int is encoded as given, with no check against the listed codes.
        return new ENUMERATED(reasonCode);
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        String str;
        switch (reasonCode) {
            case 0: {
                str = "명시 안됨";
                break;
            }

            case 1: {
                str = "키 손상";
                break;
            }

            case 2: {
                str = "CA 손상";
                break;
            }

            case 3: {
                str = "소속 변경";
                break;
            }

            case 4: {
                str = "대체";
                break;
            }

            case 5: {
                str = "운영 중지";
                break;
            }

            case 6: {
                str = "인증서 지연";
                break;
            }

            case 8: {
                str = "CRL에서 삭제";
                break;
            }

            // Codes without a label, including 7 and negative values, print with their number,
            // e.g. "알 수 없는 사유 코드: 7".
            default: {
                str = "알 수 없는 사유 코드: " + reasonCode;
                break;
            }
        }

        buf.append(str);
        return buf.toString();
    }


}
