/*
 * Base for certificates of a named type, where subclasses supply the encoding, signature
 * verification and public key. Equality and hashing here both come from the encoded bytes alone.
 * So two instances with identical encodings are equal and hash alike, whatever their concrete
 * class.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

public abstract class Certificate {
    private String type;

    public Certificate(String type) {
        this.type = type;
    }

    public abstract void verify(VerifyingKey key, String keyOID)
            throws SignatureStateException, NoSuchImplementationException, InvalidKeyException, NoSuchAlgorithmException2, CertificateBaseException;
    public abstract byte[] getEncoded() throws EncodingException;
    public abstract void verify(VerifyingKey key)
            throws SignatureStateException, NoSuchImplementationException, InvalidKeyException, NoSuchAlgorithmException2, CertificateBaseException;
    public abstract String toString();
    public abstract VerifyingKey getPublicKey();

    public final String getType() {
        return type;
    }


    public boolean equals(Object other) {
        if( this == other ) {
            return true;
        }
        if( !(other instanceof Certificate) ) {
            return false;
        }

        // Any CertificateBaseException from either encoding makes the result false, including
        // EncodingException. A certificate that cannot encode therefore equals only itself,
        // through the identity check.
        try {
            byte[] selfCert = this.getEncoded();
            byte[] otherCert = ((Certificate)other).getEncoded();

            if( selfCert.length != otherCert.length ) {
                return false;
            }
            else {
                return ByteArrayUtil.arrayEquals(selfCert, otherCert);
            }
        } catch( CertificateBaseException e ) {
            return false;
        }
    }

    public int hashCode() {
        int hash = 0;
        byte data[] = null;
        try {
            data = this.getEncoded();

            // Starts at index 1, so the first byte never counts. Each signed byte is weighted by
            // its position: 30 02 FF gives 2*1 + (-1)*2 = 0.
            for( int i = 1; i < data.length; i++ ) {
                hash += data[i] * i;
            }

            return( hash );
        } catch( EncodingException e ) {
            // The exception comes from getEncoded before the loop runs, so this returns 0.
            return( hash );
        }
    }

}
