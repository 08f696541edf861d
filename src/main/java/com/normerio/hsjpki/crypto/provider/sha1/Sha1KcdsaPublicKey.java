/*
 * Public key type for the SHA-1 KCDSA variant. Both constructors and all four overrides defer to
 * KcdsaPublicKeyImpl, which decodes the bytes and holds y.
 */
package com.normerio.hsjpki.crypto.provider.sha1;

import com.normerio.hsjpki.crypto.provider.core.KcdsaAsn1Params;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;

import java.math.BigInteger;

public class Sha1KcdsaPublicKey extends com.normerio.hsjpki.crypto.provider.core.KcdsaPublicKeyImpl {

    public Sha1KcdsaPublicKey(BigInteger Y, KcdsaAsn1Params param) {
        super(Y, param);
    }

    public Sha1KcdsaPublicKey(byte[] encoded) throws ASN1Exception {
        super(encoded);
    }

    @Override
    public String getAlgorithm() {
        return super.getAlgorithm();
    }

    @Override
    public String getFormat() {
        return super.getFormat();
    }

    @Override
    public byte[] getEncoded() {
        return super.getEncoded();
    }

    @Override
    public BigInteger getPublicValue() {
        return super.getPublicValue();
    }

}
