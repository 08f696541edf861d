/*
 * Private key type for the SHA-1 KCDSA variant. Both constructors and all four overrides defer to
 * KcdsaPrivateKeyImpl, so decoding, the stored x and getEncoded behave exactly as they do there.
 */
package com.normerio.hsjpki.crypto.provider.sha1;

import com.normerio.hsjpki.crypto.provider.core.KcdsaAsn1Params;
import com.normerio.hsjpki.crypto.provider.core.KcdsaPrivateKeyImpl;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;

import java.math.BigInteger;

public class Sha1KcdsaPrivateKey extends KcdsaPrivateKeyImpl {

    public Sha1KcdsaPrivateKey(BigInteger x, KcdsaAsn1Params param) {
        super(x, param);
    }

    public Sha1KcdsaPrivateKey(byte[] x, byte[] param) throws ASN1Exception {
        super(x, param);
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
    public BigInteger getPrivateValue() {
        return super.getPrivateValue();
    }

}
