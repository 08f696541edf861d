/*
 * A KCDSA public key that holds the public value y and, through KeyHolder, its domain parameters.
 * It is built from a BigInteger with given parameters or by decoding a two-part structure of an
 * algorithm sequence and a bit string. The decoded bytes are not kept.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

public class KcdsaPublicKeyImpl extends KeyHolder implements VerifyingKey {

    public KcdsaPublicKeyImpl(BigInteger Y, KcdsaAsn1Params param) {
        super(param);
        publicValue = Y;
    }

    /**
     * The first component must be a two-part SEQUENCE whose second part holds exactly three
     * INTEGERs, p, q and g. Count mismatches throw ASN1Exception, and a component of the wrong
     * type throws ClassCastException.
     */
    public KcdsaPublicKeyImpl(byte[] x) throws ASN1Exception {
        ASN1Info asn;
        asn = new ASN1Info(x);
        if (asn.countComponents() != 2) {
            throw new ASN1Exception("KCDSA PulbicKey component count error");
        }
        Constructed pubkeyAlgParam = (SEQUENCE) asn.getComponent(0);
        BitString pubkeyBitString = (BitString) asn.getComponent(1);

        if (2 != pubkeyAlgParam.countComponents()) {
            throw new ASN1Exception("KCDSA PulbicKey param component count error");
        }

        Constructed keySeq = (SEQUENCE) pubkeyAlgParam.getComponent(1);
        if (3 != keySeq.countComponents()) {
            throw new ASN1Exception("KCDSA PulbicKey param key component count error");
        }

        setKey(new KcdsaAsn1Params((INTEGER) keySeq.getComponent(0), (INTEGER) keySeq.getComponent(1), (INTEGER) keySeq.getComponent(2)));

        // Skips the first four bytes of the bit-string value and reads the rest as an unsigned
        // number, so 132 bytes give a 128-byte y. Fewer than four bytes throws.
        byte[] der = (byte[]) pubkeyBitString.getValue();
        int size = der.length - 4;
        byte[] keyBytes = new byte[size];
        for (int i = 0; i < size; i++) {
            keyBytes[i] = der[i + 4];
        }

        publicValue = new BigInteger(1, keyBytes);
    }

    @Override
    public String getAlgorithm() {
        System.out.println("KCDSAPublicKeyParameters getFormat() not impl...");
        return null;
    }

    @Override
    public String getFormat() {
        return "KCDSA";
    }

    @Override
    public byte[] getEncoded() {
        System.out.println("KCDSAPublicKeyParameters getEncoded() not impl...");
        return null;
    }


    public BigInteger getPublicValue() {
        return publicValue;
    }

    private BigInteger publicValue;
    public static final long serialVersionUID = -1636446097509837399L;

}
