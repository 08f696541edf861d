/*
 * Identifies a certificate by its issuer name and serial number. Instances are built from a
 * certificate, from the two parts, or from a decoded two-element ASN.1 sequence, and encode back
 * to that same sequence. matches and equals compare issuers with equals and serial numbers
 * numerically.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.x509.X509Certificate2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

public class IssuerAndSerialNumber {

    public Name issuer;
    public BigInteger serialNumber;

    public IssuerAndSerialNumber(X509Certificate2 certificate) {
        // The cast requires the certificate's issuer DN to be a Name; any other type raises
        // ClassCastException.
        issuer = (Name) certificate.getIssuerDN();
        serialNumber = certificate.getSerialNumber();
    }

    public ASN1 toAsn1() {
        SEQUENCE seq = new SEQUENCE();

        // Issuer first, then serial: the same order the ASN1 constructor reads with components 0
        // and 1.
        seq.addComponent(issuer.toAsn1());
        seq.addComponent(new INTEGER(serialNumber));

        return seq;
    }

    public IssuerAndSerialNumber(ASN1 value) throws ASN1Exception {
        issuer = new Name(value.getComponent(0));
        // Component 1's value must be a BigInteger, otherwise the cast throws ClassCastException.
        serialNumber = (BigInteger) value.getComponent(1).getValue();
    }

    public boolean matches(X509Certificate2 certificate) {
        return issuer.equals(certificate.getIssuerDN())
                && (serialNumber.compareTo(certificate.getSerialNumber()) == 0);
    }

    public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IssuerAndSerialNumber) {
            return issuer.equals(((IssuerAndSerialNumber) o).issuer)
                    && (serialNumber
                            .compareTo(((IssuerAndSerialNumber) o).serialNumber) == 0);
        }

        // Any other type, including null, is unequal.
        return false;
    }

    public Name getIssuer() {
        return issuer;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("일련번호: " + serialNumber + "\n");
        buffer.append("발급자: " + issuer + "\n");

        return buffer.toString();
    }
}
