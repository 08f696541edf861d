/*
 * Holds the subject key identifier as a byte array that is read from and written to an OCTET
 * STRING, and toString prints it in hex. The constructor, the setter and the getter all share the
 * same array reference, so a caller who changes that array changes this object.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 설명: 소유자의 키 식별자 구조
 */
public class SubjectKeyID extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.14", "SubjectKeyID");

    public byte[] keyIdentifier;

    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    public SubjectKeyID() {
    }

    public SubjectKeyID(byte[] keyID) {
        keyIdentifier = keyID;
    }

    @Override
    public void setValue(ASN1 asn) {
        // The ASN.1 value must be a byte array; any other type throws ClassCastException.
        keyIdentifier = (byte[]) asn.getValue();
    }

    public void setKeyIdentifier(byte[] keyID) {
        keyIdentifier = keyID;
    }

    public byte[] getKeyIdentifier() {
        return keyIdentifier;
    }


    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public ASN1 getValue() {
        return new OctetString(keyIdentifier);
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("소유자 키 식별자: " + PemCodec.bytesToHex(keyIdentifier));

        return buf.toString();
    }
}
