package com.soltato.dsdid.utils;

import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

/**
 * Key forms for the native crypto library: it takes RSA keys raw (PKCS#1 DER), not wrapped in an
 * X.509 SubjectPublicKeyInfo or a PKCS#8 PrivateKeyInfo.
 */
public final class MagicCryptoUtils {
    private MagicCryptoUtils() {
    }

    public static byte[] toRawPublicKey(byte[] subjectPublicKeyInfo) throws IOException {
        return SubjectPublicKeyInfo.getInstance(subjectPublicKeyInfo).parsePublicKey().getEncoded();
    }

    public static byte[] toRawPrivateKey(byte[] pkcs8) throws IOException {
        return PrivateKeyInfo.getInstance(pkcs8).parsePrivateKey().toASN1Primitive().getEncoded();
    }
}
