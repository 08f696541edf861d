/*
 * Abstract X.509 revocation list that fixes the CRL type to X.509. It declares accessors for the
 * signed list, issuer, update times, revoked entries and extensions, and leaves decoding and
 * verification to subclasses. Equality and hashing are built from getEncoded alone. Concrete
 * subclasses must also supply isRevoked from CRL.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.collection.ObjectSet;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509CRL2 extends CRL implements X509Extension{
    public X509CRL2() {
        super("X.509");
    }

    /**
     * Both equals and hashCode depend on this. If it throws, the CRL is unequal to every other
     * object and hashes to 0.
     */
    abstract public byte[] getEncoded() throws CertificateEncodingException;
    abstract public byte[] getExtensionValue(String oid);
    abstract public byte[] getSigAlgParams() throws CertificateEncodingException;
    abstract public byte[] getSignature();
    abstract public byte[] getTBSCertList() throws CertificateEncodingException;
    abstract public ObjectSet getCriticalExtensionOIDs();
    abstract public ObjectSet getNonCriticalExtensionOIDs();
    abstract public ObjectSet getRevokedCertificates();
    abstract public boolean hasUnsupportedCriticalExtension();
    abstract public Date getNextUpdate();
    abstract public Date getThisUpdate();
    abstract public int getVersion();
    abstract public Principal getIssuerX500Principal();
    abstract public String getSigAlgName();
    abstract public String getSigAlgOID();
    abstract public String toString();
    abstract public X509CRLEntry getRevokedCertificate(BigInteger serialNumber);
    abstract public void verify(VerifyingKey key, String provider) throws SignatureStateException, NoSuchImplementationException, InvalidKeyException, NoSuchAlgorithmException2, CertificateEncodingException;
    abstract public void verify(VerifyingKey key) throws SignatureStateException, NoSuchImplementationException, InvalidKeyException, NoSuchAlgorithmException2, CertificateEncodingException;

    public boolean equals(Object other) {

        if( this == other ) {
            return true;
        }
        // Any X509CRL2 subclass can match, even a different implementation, as long as the
        // encodings agree byte for byte.
        if( !(other instanceof X509CRL2) ) {
            return false;
        }

        // If either encoding throws CertificateEncodingException, the result is false. A CRL that
        // cannot encode is therefore equal only to itself, through the identity check above.
        try {
            byte[] selfByte = this.getEncoded();
            byte[] otherByte = ((X509CRL2)other).getEncoded();

            if( selfByte.length != otherByte.length ) {
                return false;
            }
            else {
                // The lengths already match, so indexing otherByte with the same count stays in
                // range, and the first differing byte ends the comparison.
                for( int count = 0; count < selfByte.length; count++ ) {
                    if( selfByte[count] != otherByte[count] ) {
                        return false;
                    }
                }
            }

            return true;
        }
        catch( CertificateEncodingException ce ) {
            return false;
        }
    }

    /**
     * XOR of each signed byte times its index, from index 1, unlike the sums in Certificate and
     * X509CRLEntry. For example, 30 02 FF gives 2 ^ -2 = -4. Returns 0 if encoding fails.
     */
    public int hashCode() {
        int retval = 0;
        try {
            byte[] entryData = this.getEncoded();

            for( int i = 1; i < entryData.length; i++ ) {
                retval ^= entryData[i] * i;
            }

            return(retval);
        }
        catch( CertificateEncodingException e ) {
            return(retval);
        }
    }
}
