/*
 * Holds an RSA modulus and public exponent by reference; the RSAPublicKey constructor that takes
 * this spec reads both to build and encode a key.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class RSAPublicKeySpec implements KeySpec
{
    public BigInteger modulus;
    public BigInteger publicExponent;

    public RSAPublicKeySpec(BigInteger modulus, BigInteger publicExponent)
    {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }


    public BigInteger getModulus()
    {
        return this.modulus;
    }


    public BigInteger getPublicExponent()
    {
        return this.publicExponent;
    }
}
