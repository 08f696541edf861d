/*
 * Wraps a GeneralNames value as the subject alternative name extension and delegates encoding,
 * decoding and printing to it. generalNames stays null until the constructor, the setter or
 * setValue assigns it, and both getValue and toString need it set.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 설명: 대체 사용자 이름 구조
 */
public class SubjectAltName extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.17", "SubjectAltName");

    public GeneralNames generalNames;

    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    public SubjectAltName() {
    }


    @Override
    public ASN1 getValue() {
        // Throws NullPointerException if no names have been set.
        return generalNames.toAsn1();
    }


    public SubjectAltName(GeneralNames names) {
        generalNames = names;
    }

    @Override
    public void setValue(ASN1 asn1) throws X509ExtensionException {
        try {
            generalNames = new GeneralNames(asn1);
        } catch (ASN1Exception ae) {
            // Only getMessage is carried over, so the new exception's text omits the original
            // exception's class name.
            throw new X509ExtensionException(ae.getMessage());
        }
    }

    public void setGeneralNames(GeneralNames names) {
        generalNames = names;
    }

    public GeneralNames getGeneralNames() {
        return generalNames;
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public String toString() {
        return generalNames.toString();
    }

}
