/*
 * Holds a KCDSA private key as domain parameters p, q and g plus the private value x. All are
 * stored by reference under the JDK KeySpec marker, and none are checked.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class KCDSAPrivateKeySpec implements java.security.spec.KeySpec
{
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;
    public BigInteger x;

    public KCDSAPrivateKeySpec(BigInteger p, BigInteger q, BigInteger g, BigInteger x)
    {
        this.p = p;
        this.q = q;
        this.g = g;
        this.x = x;
    }


    public BigInteger getG()
    {
        return this.g;
    }

    public BigInteger getX()
    {
        return this.x;
    }

    public BigInteger getP()
    {
        return this.p;
    }

    public BigInteger getQ()
    {
        return this.q;
    }
}
