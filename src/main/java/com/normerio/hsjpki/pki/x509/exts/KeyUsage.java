/*
 * Holds the key usage extension as an int bitmask and converts it to and from an ASN.1 bit string
 * by reversing the binary digit string, so bit n of the int maps to position n of the bit string.
 * setValue decodes into the mask, getValue encodes it back, bitFlags expands it into a boolean
 * array and toString lists the set flags with Korean labels.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 설명: 키 사용 용도
 * 인증서가 공개 키를 담고 있는 목적을 제한한다.
 */
public class KeyUsage extends X509BasicExtension {
    /**
     * Each flag is a power of two whose bit position matches its position in the bit string, e.g.
     * DIGITAL_SIGNATURE is bit 0 and DECIPHER_ONLY is bit 8.
     */
    public static final int DATA_ENCIPHERMENT = 0x8;
    public static final int KEY_ENCIPHERMENT = 0x4;
    public static final int NON_REPUDIATION = 0x2;
    public static final int DIGITAL_SIGNATURE = 0x1;
    public static final int ENCIPHER_ONLY = 0x80;
    public static final int DECIPHER_ONLY = 0x100;
    public static final int KEY_AGREEMENT = 0x10;
    public static final int KEY_CERT_SIGN = 0x20;
    public static final int CRL_SIGN = 0x40;

    public static final ObjectID OID = new ObjectID("2.5.29.15", "KeyUsage");
    public int bits;

    public KeyUsage() {
    }

    @Override
    public ObjectID getObjectId() {
        return OID;
    }

    public KeyUsage(int i) {
        bits = i;
    }

    @Override
    public void setValue(ASN1 asn1) {
        // The value must be a BitString; any other ASN1 type throws ClassCastException here.
        BitString bitstring = (BitString) asn1;
        StringBuffer stringbuffer = new StringBuffer(bitstring.toBinaryString());
        // Reversal puts the first bit of the string at the lowest int bit, e.g. "011" becomes
        // "110", which parses to 6, that is NON_REPUDIATION | KEY_ENCIPHERMENT; an empty string
        // makes parseInt throw NumberFormatException.
        stringbuffer.reverse();
        bits = Integer.parseInt(stringbuffer.toString(), 2);
    }

    public void setBits(int i) {
        bits = i;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the OID, so every instance hashes the same regardless of bits.
        return OID.hashCode();
    }

    @Override
    public ASN1 getValue() {
        // Example: bits 0x6 gives "110", which is reversed to "011" so positions 1 and 2 are set;
        // bits 0 gives "0".
        StringBuffer stringbuffer = new StringBuffer(Integer.toBinaryString(bits));
        stringbuffer.reverse();
        return new BitString(stringbuffer.toString());
    }

    public int getBits() {
        return bits;
    }

    public boolean[] bitFlags() {
        // Nine slots match the nine flags; slot j is true when bit j is set, e.g. 0x21 sets slots
        // 0 and 5.
        boolean[] aflag = new boolean[9];
        int i = bits;
        int j = 0;
        while (i != 0) {
            if ((i & 1) != 0) {
                aflag[j] = true;
            }
            i >>= 1;
            j++;
        }
        return aflag;
    }

    @Override
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        if ((bits & DIGITAL_SIGNATURE) != 0) {
            stringbuffer.append("전자서명용 | ");
        }
        if ((bits & NON_REPUDIATION) != 0) {
            stringbuffer.append("부인봉쇄용 | ");
        }
        if ((bits & KEY_ENCIPHERMENT) != 0) {
            stringbuffer.append("키 암호화용 | ");
        }
        if ((bits & DATA_ENCIPHERMENT) != 0) {
            stringbuffer.append("데이터 암호화용 | ");
        }
        if ((bits & KEY_AGREEMENT) != 0) {
            stringbuffer.append("키 교환용 | ");
        }
        if ((bits & KEY_CERT_SIGN) != 0) {
            stringbuffer.append("인증서 서명용 | ");
        }
        if ((bits & CRL_SIGN) != 0) {
            stringbuffer.append("CRL 서명용 | ");
        }
        if ((bits & ENCIPHER_ONLY) != 0) {
            stringbuffer.append("암호화 전용 | ");
        }
        if ((bits & DECIPHER_ONLY) != 0) {
            stringbuffer.append("복호화 전용 | ");
        }
        // 마지막 구분자 " | " 제거
        if (stringbuffer.length() > 0) {
            // Every label ends with the three-character separator " | ", so cutting three
            // characters drops only the final one; with no flags set the result stays empty.
            stringbuffer.setLength(stringbuffer.length() - 3);
        }
        return stringbuffer.toString();
    }
}
