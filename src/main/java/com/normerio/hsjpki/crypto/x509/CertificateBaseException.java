/*
 * Root of the certificate exception tree under GeneralSecurityException; the format, state,
 * validity and EncodingException types extend it.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.GeneralSecurityException;

public class CertificateBaseException extends GeneralSecurityException {
    public CertificateBaseException() {
        super();
    }

    public CertificateBaseException(String message){
        super(message);
    }
}
