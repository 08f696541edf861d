/*
 * Keeps policy mappings in an ordered Vector of PolicyMapping. setValue appends one PolicyMapping
 * per ASN.1 component, and getValue copies the elements into an array and wraps it in a SEQUENCE.
 * toString prints each mapping as the issuer policy name followed by the subject policy name.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyMapping;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

/**
 * 설명: 정책 매핑 구조
 * 발급자 도메인 내의 정책과 발급된 도메인 내의 정책 간의 매핑을 지정하는 방법을 제공
 */
public class PolicyMappings extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.33", "PolicyMappings");
    /**
     * Every element must be a PolicyMapping, because getMappings copies into a PolicyMapping array
     * and toString casts each element.
     */
    public Vector mappings = new Vector();


    public PolicyMappings() {
    }


    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    @Override
    public void setValue(ASN1 asn) throws X509ExtensionException {
        try {
            for (int i = 0; i < asn.countComponents(); i++) {
                // setValue appends rather than replaces, so mappings already held stay ahead of
                // the decoded ones.
                mappings.addElement(new PolicyMapping(asn.getComponent(i)));
            }
        } catch (ASN1Exception ae) {
            throw new X509ExtensionException(ae.toString());
        }
    }

    public void addMapping(PolicyMapping pm) {
        mappings.addElement(pm);
    }

    public void setMappings(PolicyMapping[] maps) {
        // A new Vector replaces the old one and drops earlier mappings; a null array throws
        // NullPointerException at maps.length.
        mappings = new Vector();
        for (int i = 0; i < maps.length; i++) {
            mappings.addElement(maps[i]);
        }
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public ASN1 getValue() throws X509ExtensionException {
        try {
            return new SEQUENCE(getMappings());
        } catch (ASN1Exception ae) {
            throw new X509ExtensionException(ae.toString());
        }
    }


    public PolicyMapping[] getMappings() {
        // The result is a fresh array, so reordering or replacing its slots does not change the
        // stored Vector.
        PolicyMapping[] a = new PolicyMapping[mappings.size()];
        mappings.copyInto(a);
        return a;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < mappings.size(); i++) {
            buf.append("매핑 " + (i + 1) + ": ");
            buf.append(((PolicyMapping) mappings.elementAt(i)).getIssuerDomainPolicy().getName());
            buf.append(" = ");
            buf.append(((PolicyMapping) mappings.elementAt(i)).getSubjectDomainPolicy().getName());
            // Entries are separated by newlines, with none after the last entry.
            if (i < mappings.size() - 1) {
                buf.append("\n");
            }
        }
        return buf.toString();
    }


}
