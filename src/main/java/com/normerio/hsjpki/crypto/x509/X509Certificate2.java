/*
 * Abstract X.509 certificate that fixes the Certificate type to X.509. It declares accessors for
 * issuer, subject, validity dates, serial number, signature data, key usage, unique IDs, basic
 * constraints and extensions. It inherits equals and hashCode from Certificate, so comparison uses
 * getEncoded. Subclasses must still supply getEncoded along with verify, getPublicKey and
 * toString.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.collection.ObjectSet;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509Certificate2 extends Certificate implements X509Extension {

    public X509Certificate2() {
        //X.509 Certificate's type, hard-coded default.
        super("X.509");
    }

    public abstract Principal getIssuerDN();
    public abstract Date getNotAfter();
    public abstract Date getNotBefore();
    public abstract BigInteger getSerialNumber();
    public abstract String getSigAlgName();
    public abstract String getSigAlgOID();
    public abstract byte[] getSigAlgParams();
    public abstract byte[] getSignature();
    public abstract Principal getSubjectDN();
    public abstract byte[] getTBSCertificate() throws EncodingException;
    public abstract int getVersion();

    /**
     * Both checkValidity forms declare the same two exceptions, and a caller that handles
     * CertificateBaseException catches both.
     */
    public abstract void checkValidity()
            throws CertificateFormatException, CertificateValidityException;
    public abstract void checkValidity(Date date)
            throws CertificateFormatException, CertificateValidityException;
    public abstract int getBasicConstraints();
    public abstract boolean[] getIssuerUniqueID();
    public abstract boolean[] getKeyUsage();
    public abstract boolean[] getSubjectUniqueID();

    public abstract ObjectSet getCriticalExtensionOIDs();
    public abstract byte[] getExtensionValue(String oid);
    public abstract boolean hasUnsupportedCriticalExtension();
    public abstract ObjectSet getNonCriticalExtensionOIDs();

}
