/*
 * Holds an initialization vector copied from a slice of the caller's array.
 */
package com.normerio.hsjpki.crypto.spec;

public class IvParameterSpec implements AlgorithmParameterSpec
{
    public byte[] iv;

    public IvParameterSpec(byte[] iv)
    {
        // Copies the whole array; a null array throws here when its length is read.
        this(iv, 0, iv.length);
    }


    public IvParameterSpec(byte[] iv, int offset, int length)
    {
        this.iv = new byte[length];
        System.arraycopy(iv, offset, this.iv, 0, length);
    }


    public byte[] getIV()
    {
        // Each call returns a fresh copy.
        return (byte[]) this.iv.clone();
    }
}
