/*
 * Holds an RSA modulus and private exponent by reference; RSAPrivateCrtKeySpec extends it with the
 * CRT values. Neither number is checked.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class RSAPrivateKeySpec implements KeySpec
{
    public BigInteger modulus;
    public BigInteger privateExponent;


    public RSAPrivateKeySpec(BigInteger modulus, BigInteger privateExponent)
    {
        this.modulus = modulus;
        this.privateExponent = privateExponent;
    }


    public BigInteger getModulus()
    {
        return this.modulus;
    }


    public BigInteger getPrivateExponent()
    {
        return this.privateExponent;
    }
}
