/*
 * Extends the RSA private key spec with the public exponent and the Chinese-remainder values:
 * primes p and q, their exponents and the coefficient. The constructor passes the modulus and
 * private exponent to the parent and stores the rest by reference, checking none of them.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class RSAPrivateCrtKeySpec extends RSAPrivateKeySpec
{
    public BigInteger publicExponent;
    public BigInteger primeP;
    public BigInteger primeQ;
    public BigInteger primeExponentP;
    public BigInteger primeExponentQ;
    public BigInteger crtCoefficient;

    public RSAPrivateCrtKeySpec(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger primeP, BigInteger primeQ, BigInteger primeExponentP, BigInteger primeExponentQ, BigInteger crtCoefficient)
    {
        // Argument order matters: the modulus and private exponent are the first and third
        // parameters, and the public exponent sits between them.
        super(modulus, privateExponent);

        this.publicExponent = publicExponent;
        this.primeP = primeP;
        this.primeQ = primeQ;
        this.primeExponentP = primeExponentP;
        this.primeExponentQ = primeExponentQ;
        this.crtCoefficient = crtCoefficient;
    }


    public BigInteger getPrimeExponentP()
    {
        return this.primeExponentP;
    }


    public BigInteger getCrtCoefficient()
    {
        return this.crtCoefficient;
    }


    public BigInteger getPrimeQ()
    {
        return this.primeQ;
    }


    public BigInteger getPrimeP()
    {
        return this.primeP;
    }


    public BigInteger getPublicExponent()
    {
        return this.publicExponent;
    }


    public BigInteger getPrimeExponentQ()
    {
        return this.primeExponentQ;
    }
}
