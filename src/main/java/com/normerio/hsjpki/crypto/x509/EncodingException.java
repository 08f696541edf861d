package com.normerio.hsjpki.crypto.x509;

/**
 * Certificate.equals and hashCode absorb this exception instead of passing it on.
 */
public class EncodingException extends CertificateBaseException {
    public EncodingException() {
        super();
    }

    public EncodingException(String message) {
        super(message);
    }
}
