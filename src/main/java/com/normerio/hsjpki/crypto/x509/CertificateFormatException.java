/*
 * Declared by both checkValidity methods of X509Certificate2; a CertificateBaseException subtype.
 */
package com.normerio.hsjpki.crypto.x509;

public class CertificateFormatException extends CertificateBaseException {
    public CertificateFormatException() {
        super();
    }

    public CertificateFormatException(String message) {
        super(message);
    }
}
