/*
 * Stores the KCDSA domain parameters p, q and g by reference. It exposes them both through the
 * library's KcdsaParams interface and through the JDK AlgorithmParameterSpec marker, and checks
 * none of the values.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaParams;

import java.math.BigInteger;

public class KCDSAParameterSpec implements KcdsaParams, java.security.spec.AlgorithmParameterSpec
{
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;

    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g)
    {
        this.p = p;
        this.q = q;
        this.g = g;
    }


    @Override
    public BigInteger getP()
    {
        return this.p;
    }

    @Override
    public BigInteger getQ()
    {
        return this.q;
    }

    @Override
    public BigInteger getG()
    {
        return this.g;
    }
}
