package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException2;

public class SEEDKeySpec implements KeySpec
{
    public static final int KEY_SIZE = 16;
    public byte[] key;

    public SEEDKeySpec(byte[] key)
            throws InvalidKeyException2
    {
        this(key, 0);
    }


    public SEEDKeySpec(byte[] key, int offset)
            throws InvalidKeyException2
    {
        if(key.length - offset < 16) throw new InvalidKeyException2("부적당한 크기입니다.");
        this.key = new byte[16];
        System.arraycopy(key, offset, this.key, 0, 16);
    }


    public static boolean notImplemented(byte[] key, int offset)
            throws InvalidKeyException2
    {
        throw new RuntimeException("메소드가 아직 구현되지 않았습니다.");
    }


    public byte[] getKey()
    {
        return (byte[]) this.key.clone();
    }
}
