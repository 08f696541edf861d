// Stand-in for the jcaos PKI library's PKCS8PrivateKeyInfo (not served by any registry): reads a
// PKCS#8 DER private key (RSA) through JCA.
package com.soltato.jcaos.pkcs;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class PKCS8PrivateKeyInfo {
    private final PrivateKey privateKey;

    private PKCS8PrivateKeyInfo(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public static PKCS8PrivateKeyInfo getInstance(byte[] encoded) throws Exception {
        return new PKCS8PrivateKeyInfo(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded)));
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
