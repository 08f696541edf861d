// Stand-in for the jcaos PKI library's X509SubjectPublicKeyInfo (not served by any registry): reads
// an X.509 SubjectPublicKeyInfo DER public key (RSA) through JCA.
package com.soltato.jcaos.x509;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class X509SubjectPublicKeyInfo {
    private final PublicKey publicKey;

    private X509SubjectPublicKeyInfo(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public static X509SubjectPublicKeyInfo getInstance(byte[] encoded) throws Exception {
        return new X509SubjectPublicKeyInfo(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)));
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
