/*
 * Holds a GeneralName base with optional minimum and maximum distances, and converts it to and
 * from an ASN.1 SEQUENCE. fromAsn1 reads component 0 as the base and then the context-tagged
 * fields [0] and [1]. toAsn1 writes them back, leaving out each field that still holds its
 * default: 0 for the minimum, -1 for the maximum.
 */
package com.normerio.hsjpki.pki.asn1;

import java.math.BigInteger;

public class GeneralSubtree implements ASN1Structure {

    public GeneralName base;

    /**
     * minDistance starts at 0 and maxDistance at -1. toAsn1 and toString both treat -1 as "no
     * maximum", so a decoded maximum of -1 cannot be told apart from an absent field.
     */
    public int minDistance, maxDistance = -1;

    public GeneralSubtree() {}

    public GeneralSubtree(GeneralName name) {
        this.base = name;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public GeneralName getBase() {
        return base;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public void setMaxDistance(int i) {
        maxDistance = i;
    }

    public void setMinDistance(int i) {
        minDistance = i;
    }

    @Override
    public void fromAsn1(ASN1 node) throws ASN1Exception {
        base = new GeneralName(node.getComponent(0));
        // Every component after the base is cast to ConSpec, and tags other than 0 and 1 are
        // ignored. intValue keeps only the low 32 bits of the INTEGER.
        for (int i = 1; i < node.countComponents(); i++) {
            ConSpec cspec = (ConSpec) node.getComponent(i);
            switch (cspec.getType().tagNumber) {
                case 0: {
                    ASN1 value = (ASN1) cspec.getValue();
                    minDistance = ((BigInteger) value.getValue()).intValue();
                    break;
                }
                case 1: {
                    ASN1 value = (ASN1) cspec.getValue();
                    maxDistance = ((BigInteger) value.getValue()).intValue();
                }
            }
        }
    }

    @Override
    public ASN1 toAsn1() {
        Constructed ctd = new SEQUENCE();
        ctd.addComponent(base.encode());
        // With minDistance 0 and maxDistance -1, the result is a one-element SEQUENCE that holds
        // only the encoded base.
        if (minDistance != 0)
            ctd.addComponent(new ConSpec(0, new INTEGER(minDistance)));
        if (maxDistance != -1)
            ctd.addComponent(new ConSpec(1, new INTEGER(maxDistance)));
        return ctd;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("기저 = " + base);
        result.append(" | 최소 거리 = " + minDistance);
        if (maxDistance != -1) result.append(" | 최대 거리 = " + maxDistance);
        result.append("\n");
        result.setLength(result.length() - 1);
        return result.toString();
    }
}
