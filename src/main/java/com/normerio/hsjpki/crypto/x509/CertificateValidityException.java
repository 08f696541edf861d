/*
 * Declared by both X509Certificate2.checkValidity methods; extends CertificateBaseException with
 * empty and message constructors.
 */
package com.normerio.hsjpki.crypto.x509;

public class CertificateValidityException extends CertificateBaseException {
    public CertificateValidityException() {
        super();
    }

    public CertificateValidityException(String message) {
        super(message);
    }
}
