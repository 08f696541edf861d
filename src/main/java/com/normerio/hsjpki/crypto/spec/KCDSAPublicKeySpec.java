/*
 * Holds a KCDSA public key as domain parameters p, q and g plus the public value y. All are stored
 * by reference under the JDK KeySpec marker, and none are checked.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class KCDSAPublicKeySpec implements java.security.spec.KeySpec
{
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;
    public BigInteger y;

    public KCDSAPublicKeySpec(BigInteger p, BigInteger q, BigInteger g, BigInteger y)
    {
        this.p = p;
        this.q = q;
        this.g = g;
        this.y = y;
    }

    public BigInteger getG()
    {
        return this.g;
    }

    public BigInteger getP()
    {
        return this.p;
    }

    public BigInteger getY()
    {
        return this.y;
    }

    public BigInteger getQ()
    {
        return this.q;
    }
}
