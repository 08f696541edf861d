/*
 * Encoding failure for CRLs and CRL entries; it extends GeneralSecurityException directly, so
 * catching CertificateBaseException does not catch it.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.GeneralSecurityException;

public class CertificateEncodingException extends GeneralSecurityException {
    public CertificateEncodingException() {
        super();
    }

    public CertificateEncodingException(String msg) {
        super(msg);
    }
}
