/*
 * Holds a sixteen-byte SEED key copied from the caller's array starting at an offset.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

public class SEEDKeySpec implements KeySpec
{
    public static final int KEY_SIZE = 16;
    public byte[] key;

    public SEEDKeySpec(byte[] key)
            throws InvalidKeyException
    {
        this(key, 0);
    }


    public SEEDKeySpec(byte[] key, int offset)
            throws InvalidKeyException
    {
        // Checks the remaining length first, so a short array fails with InvalidKeyException. For
        // example, a 20-byte array accepts offsets 0 to 4, while offset 5 leaves only 15 bytes and
        // is rejected.
        if(key.length - offset < 16) throw new InvalidKeyException("부적당한 크기입니다.");
        this.key = new byte[16];
        System.arraycopy(key, offset, this.key, 0, 16);
    }


    public static boolean notImplemented(byte[] key, int offset)
            throws InvalidKeyException
    {
        throw new RuntimeException("메소드가 아직 구현되지 않았습니다.");
    }


    public byte[] getKey()
    {
        // Returns a fresh copy on each call.
        return (byte[]) this.key.clone();
    }
}
