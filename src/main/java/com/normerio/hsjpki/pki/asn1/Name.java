/*
 * Holds a name as an ordered Vector of RDN objects and converts it to and from an ASN.1 SEQUENCE
 * with one component per RDN. Value lookups scan RDNs by index, equals and hashCode ignore RDN
 * order, and toString prints from the last RDN to the first. fromAsn1 appends to rdns without
 * clearing it, so calling it on a filled Name adds to the existing RDNs.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.util.Enumeration;
import java.util.Vector;

public class Name implements Principal, ASN1Structure {

    /**
     * Holds RDN objects in encoding order; toAsn1 writes index 0 first.
     */
    public Vector rdns;

    public Name() {
        rdns = new Vector();
    }

    public String getValueOf(ObjectID oid) {
        // Returns the value of the first RDN, by index, whose oid attribute has a non-null value;
        // an RDN with a null value does not stop the search. Returns null when rdns is empty or no
        // match exists.
        if (rdns.size() == 0) return null;
        String value = null;
        int i = 0;
        do {
            RDN rdn = (RDN) rdns.elementAt(i);
            AVA ava = rdn.getAttribute(oid);
            if (ava != null)
                value = (String) ava.getValue();
            i++;
        } while (i < rdns.size() && value == null);
        return value;
    }

    public Name(ASN1 node) throws ASN1Exception {
        this();
        fromAsn1(node);
    }

    @Override
    public void fromAsn1(ASN1 node) throws ASN1Exception {
        // A bare SET is taken as a single RDN. Any other node has each of its components decoded
        // as one RDN.
        if (node.matchesType(ASN1Type.setType)) {
            RDN rdn = new RDN(node);
            rdns.addElement(rdn);
            return;
        }
        for (int i = 0; i < node.countComponents(); i++) {
            RDN rdn = new RDN(node.getComponent(i));
            rdns.addElement(rdn);
        }
    }

    public void addValue(ObjectID type, Object value) {
        // Wraps type and value in a new RDN appended at the end, so it never merges into an
        // existing RDN.
        rdns.addElement(new RDN(type, value));
    }

    public Name(byte[] encoded) throws ASN1Exception {
        this(new ASN1Info(encoded).getRoot());
    }

    public void addRdn(RDN r) {
        rdns.addElement(r);
    }

    @Override
    public String getName() {
        return this.toString();
    }

    public byte[] getEncoded() {
        try {
            return new ASN1Info(this.toAsn1()).getEncoded();
        }
        catch (Exception e) {
            throw new CodecRuntimeException(e.toString());
        }
    }

    @Override
    public ASN1 toAsn1() {
        Constructed seq = new SEQUENCE();
        for (int i = 0; i < rdns.size(); i++) {
            RDN rdn = (RDN) rdns.elementAt(i);
            seq.addComponent(rdn.toAsn1());
        }
        return seq;
    }

    public Enumeration getRdns() {
        return rdns.elements();
    }

    public String[] getValues(ObjectID oid) {
        // Collects every non-null value of oid in RDN index order. Returns null, not an empty
        // array, when rdns is empty or nothing matches.
        if (rdns.size() == 0) return null;
        Vector vector = new Vector();
        for (int i = 0; i < rdns.size(); i++) {
            RDN rdn = (RDN) rdns.elementAt(i);
            AVA ava = rdn.getAttribute(oid);
            if (ava != null) {
                String value = (String) ava.getValue();
                if (value != null) vector.addElement(value);
            }
        }
        if (vector.size() == 0) return null;
        String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Name)) return false;
        Name name = (Name) obj;
        // Sizes must match, and each RDN here must equal some RDN anywhere in the other name, so
        // order is ignored.
        if (rdns.size() != name.rdns.size()) return false;
        for (int i = 0; i < rdns.size(); i++) {
            RDN rdn = (RDN) rdns.elementAt(i);
            int j = 0;
            while (true) {
                if (j >= name.rdns.size()) return false;
                RDN rdn2 = (RDN) name.rdns.elementAt(j);
                if (rdn.equals(rdn2)) break;
                j++;
            }
        }
        return true;
    }

    public RDN removeRdn(ObjectID oid) {
        // Removes and returns only the first RDN that has the oid attribute; later ones stay.
        // Returns null if there is none.
        for (int i = 0; i < rdns.size(); i++) {
            RDN rdn = (RDN) rdns.elementAt(i);
            AVA ava = rdn.getAttribute(oid);
            if (ava != null) {
                rdns.removeElementAt(i);
                return rdn;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Summed per RDN so that the order of RDNs does not matter, as in equals.
        int h = 0;
        for (int i = 0; i < rdns.size(); i++) {
            h += rdns.elementAt(i).hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuffer rep = new StringBuffer();
        // Walks rdns backwards, so rdns [a, b] prints as b's text, a comma, then a's text.
        for (int i = rdns.size() - 1; i > -1; i--) {
            RDN rdn = (RDN) rdns.elementAt(i);
            rep.append(rdn);
            rep.append(",");
        }
        // Drops the trailing comma the loop leaves after the last RDN.
        if (rep.length() >= 2) rep.setLength(rep.length() - 1);
        return rep.toString();
    }
}
