/*
 * Models a name made of one text value plus attribute-value pairs (AVA) keyed by attribute type,
 * nested under ObjectID.KISA_NAME_OID. fromAsn1 unwraps the nesting in this order: a tagged root
 * holding the OID, then an inner tagged node, then a SEQUENCE of the text and an optional SEQUENCE
 * of AVAs. toAsn1 rebuilds the same nesting, and getEncoded serialises it through ASN1Info.
 * Because avas is a Hashtable, the order in which AVAs are encoded, printed or picked by
 * getFirstAva follows its enumeration, not insertion order.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.util.Enumeration;
import java.util.Hashtable;

public class KisaName implements ASN1Structure {

    public String value;

    /**
     * Maps ObjectID attribute type to AVA. addAva, putValue and fromAsn1 all store under that key,
     * so a later AVA of the same type replaces the earlier one.
     */
    public Hashtable avas;

    public KisaName() {
        avas = new Hashtable();
    }

    public KisaName(ASN1 node) throws ASN1Exception {
        this();
        fromAsn1(node);
    }

    public AVA getAva(ObjectID oid) {
        return (AVA) avas.get(oid);
    }

    public KisaName(byte[] encoded) throws ASN1Exception {
        this(new ASN1Info(encoded).getRoot());
    }

    @Override
    public void fromAsn1(ASN1 node) throws ASN1Exception {
        Constructed seq;
        try {
            // Any unexpected shape (a node that is not a ConSpec, a first component that is not an
            // ObjectID, a missing component) throws. The catch turns it, and the OID mismatch,
            // into an ASN1Exception carrying the exception text.
            ConSpec spec = (ConSpec) node;
            ObjectID oid = (ObjectID) spec.getComponent(0);
            if (!oid.equals(ObjectID.KISA_NAME_OID))
                throw new ASN1Exception("ObjectID가 적당하지 않습니다.");
            spec = (ConSpec) spec.getComponent(1);
            SEQUENCE name = (SEQUENCE) spec.getComponent(0);
            // The AVA sequence is read only when the name SEQUENCE has exactly two components;
            // with one component the name has no AVAs.
            value = (String) name.getComponent(0).getValue();
            if (name.countComponents() == 2) {
                seq = (SEQUENCE) name.getComponent(1);
                for (int j = 0; j < seq.countComponents(); j++) {
                    ASN1 packed = seq.getComponent(j);
                    AVA ava = new AVA(packed);
                    avas.put(ava.getAttributeType(), ava);
                }
            }
        } catch (Exception e) {
            throw new ASN1Exception(e.toString());
        }
    }

    @Override
    public ASN1 toAsn1() {
        Constructed seq = new SEQUENCE();
        UTF8String uName = new UTF8String(value);
        seq.addComponent(uName);
        // The AVA SEQUENCE is omitted when avas is empty, which matches fromAsn1 reading a
        // one-component name.
        if (avas.size() != 0) {
            Constructed avasSeq = new SEQUENCE();
            Enumeration enumeration = avas.elements();
            while (enumeration.hasMoreElements()) {
                AVA ava = (AVA) enumeration.nextElement();
                ASN1 packed = ava.toAsn1();
                avasSeq.addComponent(packed);
            }
            seq.addComponent(avasSeq);
        }
        // The root is tagged [0] with the OID as component 0 and the tagged name as component 1,
        // the positions fromAsn1 reads back.
        ConSpec spec = new ConSpec(0, seq);
        ConSpec root = new ConSpec(0, ObjectID.KISA_NAME_OID);
        root.addComponent(spec);
        return root;
    }

    public void addAva(AVA ava) {
        avas.put(ava.getAttributeType(), ava);
    }

    public void putValue(ObjectID type, Object value) {
        avas.put(type, new AVA(type, value));
    }

    public byte[] getEncoded() {
        try {
            return new ASN1Info(this.toAsn1()).getEncoded();
        }
        catch (Exception e) {
            // Turns any encoding failure into the unchecked CodecRuntimeException, so callers need
            // no throws clause.
            throw new CodecRuntimeException(e.toString());
        }
    }

    public Enumeration getAvas() {
        return avas.elements();
    }

    public String getValue() {
        return value;
    }

    public AVA getFirstAva() {
        // On an empty avas the Hashtable enumeration throws NoSuchElementException.
        return (AVA) avas.elements().nextElement();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KisaName))
            return false;
        KisaName kisaName = (KisaName) obj;
        String value = kisaName.getValue();
        // Compares the text values first, then the AVA counts, then looks up each key of this name
        // in the other and compares the two AVAs with AVA.equals.
        if (!value.equals(this.value))
            return false;
        if (avas.size() != kisaName.avas.size())
            return false;
        Enumeration e = avas.keys();
        while (e.hasMoreElements()) {
            ObjectID key = (ObjectID) e.nextElement();
            AVA ava1 = this.getAva(key);
            AVA ava2 = kisaName.getAva(key);
            if (!ava1.equals(ava2))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from toString text, which includes the value and every AVA in Hashtable
        // enumeration order.
        return this.toString().hashCode();
    }

    public void setValue(String s) {
        value = s;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(value);
        int size = avas.size();
        if (size > 0) {
            result.append("(");
            Enumeration enumeration = avas.elements();
            while (enumeration.hasMoreElements()) {
                AVA ava = (AVA) enumeration.nextElement();
                result.append(ava.toString());
                result.append(", ");
            }
            // Cuts the trailing ", " left by the loop. For example, value "abc" with one AVA
            // printed as "x" gives "abc(x)".
            result.setLength(result.length() - 2);
            result.append(")");
        }
        return result.toString();
    }
}
