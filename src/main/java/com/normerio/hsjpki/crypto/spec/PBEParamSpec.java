/*
 * Holds a PBE salt and iteration count exactly as given to the constructor. getSalt returns the
 * stored array itself, not a copy.
 */
package com.normerio.hsjpki.crypto.spec;

/**
 * PBE 매개변수(salt, 반복 횟수) 스펙.
 */
public class PBEParamSpec extends PBEParameterSpec implements AlgorithmParameterSpec
{
    public byte[] salt;
    public int iterationCount;

    public PBEParamSpec(byte[] salt, int iterationCount)
    {
        this.salt = salt;
        this.iterationCount = iterationCount;
    }


    public byte[] getSalt()
    {
        return this.salt;
    }


    public int getIterationCount()
    {
        return this.iterationCount;
    }
}
