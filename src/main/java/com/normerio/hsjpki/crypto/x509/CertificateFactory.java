/*
 * Looks up a type-specific CertificateParser through ProviderService and forwards every generate
 * call to it. A factory is fixed to one parser, provider and type from creation. Callers get one
 * through getInstance and then pass input streams, and the parser does all decoding.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.ProviderInfo;
import com.normerio.hsjpki.crypto.ProviderService;
import com.normerio.hsjpki.crypto.collection.ObjectCollection;

import java.io.InputStream;

public class CertificateFactory {
    public CertificateParser parser;
    public ProviderInfo provider;
    public String type;

    public static final CertificateFactory getInstance(String type) throws CertificateBaseException {
        try {
            // Passes a null provider name. It turns NoSuchImplementationException into a
            // CertificateBaseException with no message, so this form throws only one exception
            // type.
            return getInstance(type, null);
        }catch (NoSuchImplementationException e) {
            throw new CertificateBaseException();
        }
    }

    public static final CertificateFactory getInstance(String type, String providerName)
            throws NoSuchImplementationException, CertificateBaseException {
        // Look up the "CertificateFactory" implementation for the type at the given provider
        try {
            // The service category is the constant "CertificateFactory". The cast throws
            // ClassCastException if the class that newInstance creates is not a CertificateParser.
            ProviderService va = new ProviderService(type,  "CertificateFactory", providerName);
            CertificateParser parser = (CertificateParser)va.newInstance();
            return new CertificateFactory(parser, va.provider, type);
        }
        catch (NoSuchAlgorithmException2 e){
            // A missing algorithm becomes a CertificateBaseException with a fixed message, while
            // NoSuchImplementationException passes through to the caller.
            throw new CertificateBaseException("\ud574\ub2f9\ud558\ub294 \ud0c0\uc785\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4!");
        }
    }

    public CertificateFactory(CertificateParser certificateParser, ProviderInfo info, String type) {
        this.parser = certificateParser;
        this.provider = info;
        this.type = type;
    }

    public final ProviderInfo getProvider(){
        return provider;
    }

    public final String getType(){
        return type;
    }

    public final Certificate generateCertificate(InputStream inStream) throws CertificateBaseException{
        return parser.parseCertificate(inStream);
    }

    public final ObjectCollection generateCertificates(InputStream inStream) throws CertificateBaseException {
        return parser.parseCertificates(inStream);
    }

    /**
     * Declares CertificateEncodingException, which is not a CertificateBaseException, unlike the
     * other generate methods.
     */
    public final CRL generateCRL(InputStream inStream) throws CertificateEncodingException {
        return parser.parseCRL(inStream);
    }

    /**
     * Reads through parseCertificates, just as generateCertificates does, so both return the same
     * kind of collection for the same stream.
     */
    public final ObjectCollection generateCertPath(InputStream inStream) throws CertificateBaseException{
        return parser.parseCertificates(inStream);
    }

}
