/*
 * Static pass-throughs to KeyLoader with no state of their own. Each name has two overloads: one
 * takes a String and one takes raw bytes, and each hands its arguments unchanged to a matching
 * KeyLoader method. The result is a generic Certificate, an X509Certificate, a SigningKey or a
 * java.security PrivateKey, and any exception from KeyLoader reaches the caller as is.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.process.KeyLoader;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class HSJPrivateKeyAndCert {

    public static Certificate GetCertificate(String s) throws Exception {
        return KeyLoader.loadCertificate(s);
    }

    /**
     * The second String is passed to loadPrivateKey as its second argument. This pair matches
     * GetPrivateKeyFromPKCS8 except for the returned type.
     */
    public static SigningKey GetHSJPrivateKeyFromPKCS8(String s, String s1)
            throws Exception {
        return KeyLoader.loadPrivateKey(s, s1);
    }

    public static PrivateKey GetPrivateKeyFromPKCS8(String s, String s1)
            throws Exception {
        return KeyLoader.loadPkcs8PrivateKey(s, s1);
    }

    public static X509Certificate GetX509Certificate(String s)
            throws Exception {
        return KeyLoader.loadX509Certificate(s);
    }

    public static Certificate GetCertificate(byte data[])
            throws Exception {
        return KeyLoader.parseCertificate(data);
    }

    public static SigningKey GetHSJPrivateKeyFromPKCS8(byte data[], String s)
            throws Exception {
        return KeyLoader.parsePrivateKey(data, s);
    }

    public static PrivateKey GetPrivateKeyFromPKCS8(byte data[], String s)
            throws Exception {
        return KeyLoader.decodePkcs8PrivateKey(data, s);
    }

    public static X509Certificate GetX509Certificate(byte data[])
            throws Exception {
        return KeyLoader.parseX509Certificate(data);
    }
}
