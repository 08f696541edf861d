/*
 * Checks whether a certificate's subjectAltName extension carries a digest of a given issuer name
 * and unique ID. verify parses the certificate and reads extension 2.5.29.17. extractDigest then
 * scans the raw bytes for a SHA-1 or SHA-256 algorithm OID and copies the digest that follows it.
 * matchesDigest recomputes the value with computeHash, choosing the algorithm from the digest's
 * length, and compares the two byte by byte.
 */
package com.normerio.hsjpki.common.util;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.crypto.provider.md.SHA256;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.PrintableString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509Certificate;

public class CertHashVerifier {

    /**
     * Returns null when no OID is found, or when the matched OID's digest does not end exactly at
     * the last byte. A match moves i past the digest, so scanning stops there.
     */
    public final byte[] extractDigest(byte[] extensionValue) {
        byte[] digest = null;
        int len = extensionValue.length;
        for (int i = 0; i < len; i++) {
            // SHA-1 OID (1.3.14.3.2.26); the digest must end the extension value
            if ( i + 30 < len
                   && extensionValue[i] == 0x06
                   && extensionValue[i + 1] == 0x05
                   && extensionValue[i + 2] == 0x2b
                   && extensionValue[i + 3] == 0x0e
                   && extensionValue[i + 4] == 0x03
                   && extensionValue[i + 5] == 0x02
                   && extensionValue[i + 6] == 0x1a ) {
                // Skips the seven OID bytes plus four more to reach the 20-byte SHA-1 digest. For
                // example, with len 40 the OID must sit at i = 9 so that endPos - 1 = 39.
                int startPos = i + 11;
                int endPos = i + 11 + 20;
                i = endPos - 1;
                if( i == len - 1) {
                    digest = new byte[ 20 ];
                    for( int j = 0; j < digest.length; j++ ) {
                        digest[j] = extensionValue[startPos + j];
                    }
                } else {
                    return digest;
                }
             }

            // SHA-256 OID (2.16.840.1.101.3.4.2.1); the digest must end the extension value
            if ( i + 11 < len
                   && extensionValue[i] == 0x06
                   && extensionValue[i+1] == 0x09
                   && extensionValue[i+2] == 0x60
                   && extensionValue[i+3] == (byte)0x86
                   && extensionValue[i+4] == 0x48
                   && extensionValue[i+5] == 0x01
                   && extensionValue[i+6] == 0x65
                   && extensionValue[i+7] == 0x03
                   && extensionValue[i+8] == 0x04
                   && extensionValue[i+9] == 0x02
                   && extensionValue[i+10] == 0x01 ) {
                // Skips the eleven OID bytes plus four more to reach the 32-byte digest. For
                // example, with len 50 an OID at i = 3 ends the digest at 3 + 46 = 49.
                int startPos = i + 15;
                int endPos = i + 15 + 32;
                i = endPos - 1;
                if( i == len - 1) {
                    digest = new byte[32];
                    for( int j = 0; j < digest.length; j++ ) {
                        digest[j] = extensionValue[startPos + j];
                    }
                } else {
                    return digest;
                }
            }
        }
        return digest;
    }

    /**
     * DER-encodes a SEQUENCE holding the issuer name as a PrintableString (decoded with the
     * default charset) and the unique ID as a BitString, then hashes that encoding twice.
     * Algorithm 1 selects SHA-1, and every other value selects SHA-256.
     */
    public final byte[] computeHash(byte[] issuerDN, byte[] issuerUniqueID, int algorithm) {
        Constructed seq = new SEQUENCE();
        seq.addComponent(new PrintableString(new String(issuerDN)));
        seq.addComponent(new BitString(issuerUniqueID));
        ByteArray hashStr = new ByteArray(issuerDN);
        hashStr.add(issuerUniqueID);
        byte[] hash = DERCoder.encode(seq);
        if (algorithm == 1) {
            MessageDigest md = new SHA1();
            return (new ByteArray(md.digest(md.digest(hash)))).getBuffer();
        }
        MessageDigest md = new SHA256();
        return (new ByteArray(md.digest(md.digest(hash)))).getBuffer();
    }

    public boolean matchesDigest(byte[] issuerDN, byte[] issuerUniqueID, byte[] digest) {
        byte[] testDigest;
        // Digests longer than 20 bytes are checked with SHA-256 (32 bytes) and all others with
        // SHA-1 (20 bytes). The length check below rejects any other size, such as 25.
        if (digest.length > 20) {
            testDigest = computeHash(issuerDN, issuerUniqueID, 256);
        } else {
            testDigest = computeHash(issuerDN, issuerUniqueID, 1);
        }

        if (testDigest.length != digest.length) {
            return false;
        }

        for (int i = 0; i < testDigest.length; i++) {
            if (testDigest[i] != digest[i])
                return false;
        }
        return true;
    }

    public boolean verify(byte[] issuerDN, byte[] issuerUniqueID, byte[] certificate) throws Exception {
        byte[] extensionValue;
        byte[] digest;
        try {
            X509Certificate x509cert = new X509Certificate(certificate);
            // subjectAltName extension
            extensionValue = x509cert.getExtensionValue( "2.5.29.17" );
            // A certificate without the extension, or whose extension holds no recognisable
            // digest, fails verification instead of throwing.
            if ( extensionValue != null) {
                digest = extractDigest( extensionValue );
                if ( digest != null ) {
                    return matchesDigest(issuerDN, issuerUniqueID, digest);
                }
            }
            return false;
        } catch (CertificateBaseException e) {
            e.printStackTrace();
            throw new Exception(ConfigLookup.getString("NOSUCH_ALGORITHM"));
        }
    }
}
