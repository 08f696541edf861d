/*
 * A KCDSA private key that holds the secret value x and, through KeyHolder, its domain parameters.
 * It is built either from a BigInteger with given parameters or by decoding a three-part structure
 * of version, algorithm sequence and key octets. Only the decoded form keeps bytes for getEncoded
 * to return.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

public class KcdsaPrivateKeyImpl extends KeyHolder implements SigningKey {

    public KcdsaPrivateKeyImpl(BigInteger x, KcdsaAsn1Params param) {
        super(param);
        // A key built from a BigInteger has no encoding, so getEncoded returns null for it.
        encoded = null;
        privateValue = x;
    }

    /**
     * The second component must be a two-part SEQUENCE, and its second part must hold exactly
     * three INTEGERs in the order p, q, g. Count mismatches throw ASN1Exception, and a component
     * of the wrong type throws ClassCastException.
     */
    public KcdsaPrivateKeyImpl(byte[] x, byte[] param) throws ASN1Exception {
        encoded = x;
        ASN1Info asn;
        asn = new ASN1Info(x);
        if (asn.countComponents() != 3)
            throw new ASN1Exception("KCDSA component count error");
        INTEGER version = (INTEGER) asn.getComponent(0);
        Constructed prikeyAlgParam = (SEQUENCE) asn.getComponent(1);
        OctetString prikeyOctet = (OctetString) asn.getComponent(2);

        if (2 != prikeyAlgParam.countComponents()) {
            throw new ASN1Exception("KCDSA param component count error");
        }

        Constructed keySeq = (SEQUENCE) prikeyAlgParam.getComponent(1);
        if (3 != keySeq.countComponents()) {
            throw new ASN1Exception("KCDSA param key component count error");
        }

        setKey(new KcdsaAsn1Params((INTEGER) keySeq.getComponent(0), (INTEGER) keySeq.getComponent(1), (INTEGER) keySeq.getComponent(2)));

        // Skips the first two bytes of the octet content and reads the rest as an unsigned
        // big-endian number, so 22 bytes of content give a 20-byte x. Content shorter than two
        // bytes makes the array size negative, which throws.
        byte[] der = (byte[]) prikeyOctet.getValue();
        int size = der.length - 2;
        byte[] keyBytes = new byte[size];
        for (int i = 0; i < size; i++) {
            keyBytes[i] = der[i + 2];
        }

        privateValue = new BigInteger(1, keyBytes);
    }

    @Override
    public String getAlgorithm() {
        return "PKCS#8";
    }

    @Override
    public String getFormat() {
        return "KCDSA";
    }

    @Override
    public byte[] getEncoded() {
        return encoded;
    }

    public BigInteger getPrivateValue() {
        return privateValue;
    }

    private BigInteger privateValue;
    private byte[] encoded;
    public static final long serialVersionUID = -1904187446903123269L;

}
