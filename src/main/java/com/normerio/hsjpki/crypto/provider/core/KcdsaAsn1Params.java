/*
 * Holds the KCDSA domain values p, q and g, plus an optional cofactor, seed and counter, and
 * converts them to and from an ASN.1 SEQUENCE. Decoding reads the fixed order p, q, g, cofactor,
 * seed, counter. toAsn1 writes the same order and skips null optional fields, so a decoded value
 * encodes back to the same components. The key classes build it from three values and leave the
 * optional fields null.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

//KCDSAParameters
public class KcdsaAsn1Params {
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;
    /**
     * Null unless the value was decoded or built with the six-argument constructor.
     */
    public INTEGER cofactor; //option
    public OctetString seed; //option
    public INTEGER counter; //option
    
    public KcdsaAsn1Params(ASN1Info seq) throws ASN1Exception {
        // Fewer than three or more than six components are rejected before any cast.
        if (seq.countComponents() < 3 || seq.countComponents() > 6)
            throw new IllegalArgumentException((new StringBuilder("Bad sequence size : ")).append(seq.countComponents()).toString());
        int base;
        int seqIndex;
        // The body runs only once, because it either breaks or throws, so the update clause never
        // runs. base counts the components left after p, q and g, and seqIndex is the next one to
        // examine.
        for(base = seq.countComponents(),  seqIndex=3 ; ; seqIndex=3) {
            base-=seqIndex;
            ((INTEGER) seq.getComponent(0)).getValue();
            p = (BigInteger) ((INTEGER) seq.getComponent(0)).getValue();
            q = (BigInteger) ((INTEGER) seq.getComponent(1)).getValue();
            g = (BigInteger) ((INTEGER) seq.getComponent(2)).getValue();
            // Optional fields are matched by type, in order. For [p, q, g, INTEGER, OctetString],
            // cofactor is taken from index 3, base drops to 1, seed comes from index 4 and base
            // reaches 0. For [p, q, g, OctetString, INTEGER], seed comes from index 3 and counter
            // from index 4.
            if(base >0 && ((seq.getComponent(3)) instanceof INTEGER)) {
                cofactor = (INTEGER) seq.getComponent(3);
                seqIndex=4; //optional first index
                base = seq.countComponents()-seqIndex;
            }

            if(base >0 && (seq.getComponent(seqIndex)  instanceof OctetString)) {
                seed = (OctetString) seq.getComponent(seqIndex);
                base--;
                seqIndex++;
            }
            if(base >0 && (seq.getComponent(seqIndex)  instanceof INTEGER)) {
                counter = (INTEGER) seq.getComponent(seqIndex);
                base--;
                seqIndex++;
            }

            // A leftover component, such as a second OctetString or a component of another type,
            // keeps base above zero and is rejected.
            if (base == 0)
                break;
            throw new IllegalArgumentException("sequence is not KCDSAParameters format.");
        }
    }

    /**
     * An existing instance is returned as it is; any type other than ASN1Info is rejected.
     */
    public static KcdsaAsn1Params getInstance(Object obj) throws ASN1Exception {
        if (obj instanceof KcdsaAsn1Params)
            return (KcdsaAsn1Params) obj;
        if (obj instanceof ASN1Info)
            return new KcdsaAsn1Params((ASN1Info) obj);
        else
            throw new IllegalArgumentException("unknown object in getInstance.");
    }

    public KcdsaAsn1Params(INTEGER p, INTEGER q, INTEGER g) {
        this.p = (BigInteger)p.getValue();
        this.q = (BigInteger)q.getValue();
        this.g = (BigInteger)g.getValue();
    }

    public OctetString getSeed() {
        return seed;
    }

    public KcdsaAsn1Params(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    /**
     * Unlike seed, cofactor and counter are wrapped in new INTEGER objects.
     */
    public KcdsaAsn1Params(BigInteger p, BigInteger q, BigInteger g, BigInteger cofactor,OctetString seed, BigInteger counter) {
        this.p = p;
        this.q = q;
        this.g = g;
        this.cofactor  = new INTEGER(cofactor);
        this.seed = seed;
        this.counter  = new INTEGER(counter);
    }
    public BigInteger getQ() {
        return q;
    }
    public INTEGER getCounter() {
        return counter;
    }

    /**
     * Counts whole bytes of p rather than significant bits. A 1024-bit p with its top bit set
     * encodes as 129 bytes with a leading zero, giving 128 * 8 = 1024. A 1020-bit p encodes as 128
     * bytes and also gives 1024.
     */
    public int getBitLength() {
        byte mpi[] = p.toByteArray();
        int delta;
        int bits;
        if (mpi[0] == 0) {
            delta = 1;
            bits = (mpi.length - delta) * 8;
            return bits;
        } else {
            delta = 0;
            bits = (mpi.length - delta) * 8;
            return bits;
        }
    }

    public BigInteger getG() {
        return g;
    }

    public BigInteger getP() {
        return p;
    }

    public INTEGER getCofactor() {
        return cofactor;
    }

    /**
     * p, q and g get new INTEGER objects on each call, while the stored optional objects are added
     * as they are.
     */
    public ASN1Info toAsn1() throws ASN1Exception  {
        Constructed v = new SEQUENCE();
        INTEGER pin  = new INTEGER(p);
        INTEGER qin = new INTEGER(q);
        INTEGER gin = new INTEGER(g);

        v.addComponent(pin);
        v.addComponent(qin);
        v.addComponent(gin);
        if(cofactor != null) { v.addComponent(cofactor);}
        if(seed != null) { v.addComponent(seed);}
        if(counter != null) { v.addComponent(counter);}

        return new ASN1Info(v);
    }

}
