/*
 * Holds one CertHashVerifier and forwards to it. VerifyVID calls matchesDigest and declares no
 * checked exceptions, while VerifyVIDWithCert calls verify and lets its exceptions propagate.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.CertHashVerifier;

public final class HSJVerifyVID {

    public CertHashVerifier verifier;

    public HSJVerifyVID() {
        verifier = new CertHashVerifier();
    }

    public boolean VerifyVID(byte vid[], byte idn[], byte random[]) {
        return verifier.matchesDigest(vid, idn, random);
    }

    public boolean VerifyVIDWithCert(byte vid[], byte idn[], byte random[])
            throws Exception {
        return verifier.verify(vid, idn, random);
    }
}
