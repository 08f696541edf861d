/*
 * Carries DES cipher parameters: an eight-byte IV copied from the caller's array, plus salt and
 * nonce arrays kept by reference.
 */
package com.normerio.hsjpki.crypto.spec;

public class DESParameterSpec implements AlgorithmParameterSpec
{
    public byte[] iv;
    public byte[] salt;
    public byte[] nonce;

    public DESParameterSpec(byte[] salt, byte[] nonce, byte[] iv)
    {
        this.salt = salt;
        this.nonce = nonce;

        // Only eight IV bytes are copied; a shorter array makes arraycopy throw.
        this.iv = new byte[8];
        System.arraycopy(iv, 0, this.iv, 0, 8);
    }

    public DESParameterSpec(byte[] salt, byte[] nonce, byte[] iv, int offset)
    {
        this.salt = salt;
        this.nonce = nonce;

        this.iv = new byte[8];
        System.arraycopy(iv, offset, this.iv, 0, 8);
    }

    public byte[] getIv()
    {
        // Returns a copy, so changes to the result do not reach the stored IV.
        return this.iv == null ? null : (byte[]) this.iv.clone();
    }


    public byte[] getSalt()
    {
        return this.salt;
    }


    public byte[] getNonce()
    {
        return this.nonce;
    }
}
