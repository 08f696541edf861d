/*
 * Abstract single revoked entry of an X.509 CRL with serial number, revocation date and
 * extensions. Its equals and hashCode rely only on getEncoded, comparing and summing the encoded
 * bytes.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509CRLEntry implements X509Extension {
    abstract public Date getRevocationDate();
    abstract public BigInteger getSerialNumber();
    abstract public boolean hasExtensions();
    abstract public byte[] getEncoded() throws CertificateEncodingException;
    abstract public String toString();
    public abstract ObjectSet getCriticalExtensionOIDs();
    public abstract byte[] getExtensionValue(String oid);
    public abstract boolean hasUnsupportedCriticalExtension();
    public abstract ObjectSet getNonCriticalExtensionOIDs();

    public boolean equals(Object other) {

        if( this == other ) {
            return true;
        }
        if( !(other instanceof X509CRLEntry) ) {
            return false;
        }

        // A CertificateEncodingException from either side gives false, so an entry that cannot
        // encode equals only itself.
        try {
            byte[] selfEncoded = this.getEncoded();
            byte[] otherEncoded = ((X509CRLEntry)other).getEncoded();

            if( selfEncoded.length != otherEncoded.length ) {
                return false;
            }

            return ByteArrayUtil.arrayEquals(selfEncoded, otherEncoded);
        }
        catch( CertificateEncodingException ce ) {
            return false;
        }
    }

    public int hashCode() {
        int retval = 0;
        try {
            byte[] entryData = this.getEncoded();

            // Position-weighted sum of signed bytes from index 1, as in Certificate. For example,
            // 30 03 01 gives 3*1 + 1*2 = 5, and an encoding failure leaves 0.
            for( int i = 1; i < entryData.length; i++ ) {
                retval += entryData[i] * i;
            }

            return(retval);
        }
        catch( CertificateEncodingException e ) {
            return(retval);
        }
    }
}
