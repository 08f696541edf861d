/*
 * Represents a relative distinguished name as a set of attribute-value pairs, stored in a
 * hashtable keyed by attribute type so that each type appears at most once. The constructors,
 * setAttribute, addAttribute and fromAsn1 all add through that table. toAsn1 writes its entries
 * into a SET, and equals, hashCode and format read it without regard to order.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Hashtable;

public class RDN implements ASN1Structure {
    /**
     * Maps each attribute type OID to its AVA; adding a second AVA with the same type replaces the
     * first. Iteration follows the hashtable's order, not insertion order.
     */
    public Hashtable attributes = new Hashtable();

    public RDN() {
    }

    public RDN(ObjectID type, Object value) {
        this();
        this.attributes.put(type, new AVA(type, value));
    }

    public RDN(ASN1 rdn) throws ASN1Exception {
        this();
        fromAsn1(rdn);
    }

    public Enumeration getElements() {
        return this.attributes.elements();
    }

    public AVA getFirst() {
        // Returns whichever AVA the hashtable enumerates first, which is not necessarily the first
        // one added. On an empty RDN, nextElement throws NoSuchElementException.
        return (AVA) this.attributes.elements().nextElement();
    }

    public void setAttribute(ObjectID type, Object value) {
        this.attributes.put(type, new AVA(type, value));
    }

    public void addAttribute(AVA attr) {
        this.attributes.put(attr.getAttributeType(), attr);
    }

    public AVA getAttribute(ObjectID type) {
        return (AVA) this.attributes.get(type);
    }

    @Override
    public void fromAsn1(ASN1 rdn) throws ASN1Exception {
        // Adds to any attributes already present instead of clearing them first; when the input
        // has duplicate types, the last one is kept.
        for (int i = 0; i < rdn.countComponents(); i++) {
            AVA ava = new AVA(rdn.getComponent(i));
            this.attributes.put(ava.getAttributeType(), ava);
        }
    }

    @Override
    public ASN1 toAsn1() {
        Constructed set = new SET();
        Enumeration e = this.attributes.elements();
        while (e.hasMoreElements()) {
            set.addComponent(((AVA) e.nextElement()).toAsn1());
        }
        return set;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RDN)) {
            return false;
        }
        RDN rdn = (RDN) object;
        if (this.attributes.size() != rdn.attributes.size()) {
            return false;
        }
        Enumeration e = this.attributes.keys();
        while (e.hasMoreElements()) {
            ObjectID oid = (ObjectID) e.nextElement();
            if (!rdn.attributes.containsKey(oid)) {
                return false;
            }
            // Each type must be present in both with equal AVAs; together with the equal sizes,
            // this makes the match exact regardless of order.
            if (!this.attributes.get(oid).equals(rdn.attributes.get(oid))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        Enumeration e = this.attributes.elements();
        while (e.hasMoreElements()) {
            // Summing the hashes of the formatted AVAs makes the result independent of enumeration
            // order.
            hashCode += ((AVA) e.nextElement()).format(false).hashCode();
        }
        return hashCode;
    }

    public String format(boolean detailed) {
        StringBuffer strBuf = new StringBuffer();
        Enumeration elements = this.attributes.elements();
        while (elements.hasMoreElements()) {
            String strAttr = ((AVA) elements.nextElement()).format(detailed);
            // Detailed output puts each attribute on its own line; otherwise the formatted
            // attributes run together with no separator.
            if (detailed) {
                strAttr = String.valueOf(strAttr) + "\n";
            }
            strBuf.append(strAttr);
        }
        return strBuf.toString();
    }

    @Override
    public String toString() {
        return format(false);
    }
}
