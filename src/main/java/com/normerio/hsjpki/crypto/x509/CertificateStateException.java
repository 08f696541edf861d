/*
 * CertificateBaseException subtype with an empty constructor and a message constructor.
 */
package com.normerio.hsjpki.crypto.x509;

public class CertificateStateException extends CertificateBaseException {
    public CertificateStateException() {
        super();
    }

    public CertificateStateException(String message) {
        super(message);
    }
}
