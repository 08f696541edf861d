/*
 * Wraps raw secret key bytes together with a name string and compares keys by that name and their
 * content. Both constructors copy the bytes. getFormat returns the stored name, while getAlgorithm
 * returns the constant RAW.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.SecretKey;

public class SecretKeySpec implements KeySpec, SecretKey
{
    private final byte[] key;
    private final String algorithm;


    public SecretKeySpec(byte[] key, int pos, int len, String algorithm)
    {
        this.key = new byte[len];
        System.arraycopy(key, pos, this.key, 0, len);
        this.algorithm = algorithm;
    }


    public SecretKeySpec(byte[] key, String algorithm)
    {
        this.key = ((byte[]) key.clone());
        this.algorithm = algorithm;
    }


    /**
     * Unequal lengths return false before any byte is read; otherwise the method returns false at
     * the first differing byte.
     */
    public static boolean arrayEquals(byte[] a1, byte[] a2)
    {
        if (a1.length != a2.length) return false;
        for (int i = 0; i < a1.length; i++)
        {
            if (a1[i] != a2[i]) return false;
        }
        return true;
    }


    @Override
    public String getAlgorithm()
    {
        return "RAW";
    }


    @Override
    public String getFormat()
    {
        return this.algorithm;
    }


    @Override
    public byte[] getEncoded()
    {
        // Returns the internal array, so changes through it alter this key and its hash.
        return this.key;
    }


    @Override
    public boolean equals(Object obj)
    {
        // Any SecretKey qualifies, not only this class; it is equal when its getFormat matches the
        // stored name and its encoded bytes match.
        if (!(obj instanceof SecretKey)) return false;

        Key k = (SecretKey) obj;
        if (!k.getFormat().equals(this.algorithm)) return false;

        return arrayEquals(k.getEncoded(), this.key);
    }


    @Override
    public int hashCode()
    {
        int h = 0;
        for (int i = 0; i < this.key.length; i++)
        {
            // Weights each byte by its index, so bytes {5, 7} give 0*5 + 1*7 = 7, which is then
            // XORed with the hash of the name.
            h += this.key[i] * i;
        }
        return this.algorithm.hashCode() ^ h;
    }
}
