/*
 * Holds a 24-byte triple-DES key copied from a caller's array starting at an offset.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

public class DESedeKeySpec implements KeySpec
{
    public static final int KEY_SIZE = 24;
    public byte[] key = new byte[24];

    public DESedeKeySpec(byte[] key)
            throws InvalidKeyException
    {
        this(key, 0);
    }

    public DESedeKeySpec(byte[] key, int offset)
            throws InvalidKeyException
    {
        try
        {
            // Fewer than 24 bytes after the offset is reported as InvalidKeyException rather than
            // as an index error.
            System.arraycopy(key, offset, this.key, 0, 24);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new InvalidKeyException(e.getMessage());
        }
    }


    public static boolean isValid(byte[] key, int offset)
            throws InvalidKeyException
    {
        return true;
    }


    public byte[] getKey()
    {
        // Returns the internal array itself, so writes through it change this spec's key.
        return this.key;
    }
}
