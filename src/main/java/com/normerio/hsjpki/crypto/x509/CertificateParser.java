package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.collection.ObjectCollection;

import java.io.InputStream;

/**
 * Type-specific decoder behind CertificateFactory. Each method reads certificates or CRLs from
 * the given stream.
 */
public abstract class CertificateParser {
    public abstract Certificate parseCertificate(InputStream inStream) throws CertificateBaseException;
    public abstract ObjectCollection parseCertificates(InputStream inStream) throws CertificateBaseException;
    public abstract CRL parseCRL(InputStream inStream) throws CertificateEncodingException;
    public abstract ObjectCollection parseCRLs(InputStream inStream) throws CertificateEncodingException;
}
