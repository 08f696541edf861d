/*
 * Bundles PBES2 parameters: salt, iteration count and IV. All are stored and returned as given,
 * with no copying and no range check on the count.
 */
package com.normerio.hsjpki.crypto.spec;

public class PBES2ParamSpec implements AlgorithmParameterSpec
{
    public byte[] salt;
    public int iterationCount;
    public byte[] iv;

    public PBES2ParamSpec(byte[] salt, int count, byte[] iv)
    {
        this.salt = salt;
        this.iterationCount = count;
        this.iv = iv;
    }


    public int getIterationCount()
    {
        return this.iterationCount;
    }


    public byte[] getSalt()
    {
        return this.salt;
    }


    public byte[] getIv()
    {
        return this.iv;
    }
}
