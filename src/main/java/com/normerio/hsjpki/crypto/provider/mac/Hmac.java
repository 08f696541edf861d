package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.MacSpi;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.InvalidKeyException;

/**
 * HMAC over a digest with a 64-byte block. init feeds key XOR 0x36 into the digest; doFinal hashes
 * key XOR 0x5C followed by the inner hash.
 */
public class Hmac extends MacSpi
{
    public static final int BLOCK_SIZE = 64;
    public MessageDigest digest;
    public String algorithmName;
    public int digestLength;
    public byte[] key;
    
    public Hmac(MessageDigest paramMessageDigest2)
    {
        this.digest = paramMessageDigest2;
        this.algorithmName = this.digest.getAlgorithm();
        this.digestLength = this.digest.getDigestLength();
        this.key = new byte[64];
    }
    
    @Override
    public int getMacLength()
    {
        return this.digestLength;
    }
    
    @Override
    public void init(Key paramKey, AlgorithmParameterSpec paramAlgorithmParameterSpec)
            throws InvalidKeyException
    {
        // key is non-null from the constructor on, so this reset also runs on the first init and
        // drops any partial input.
        if (this.key != null)
            this.digest.reset();
        
        byte[] arrayOfByte1 = paramKey.getEncoded();
        // Keys longer than one block are hashed first, so this.key never exceeds 64 bytes and the
        // pad loops stay in bounds.
        if (arrayOfByte1.length > BLOCK_SIZE)
        {
            this.key = this.digest.digest(arrayOfByte1);
        }
        else
        {
            this.key = ((byte[]) arrayOfByte1.clone());
        }
        
        byte[] arrayOfByte2 = new byte[BLOCK_SIZE];
        for (int i = 0; i < this.key.length; ++i)
        {
            arrayOfByte2[i] = (byte) (this.key[i] ^ 0x36);
        }
        // A short key is zero-padded to the block, and 0x00 XOR 0x36 is 54.
        for (int i = this.key.length; i < BLOCK_SIZE; ++i)
        {
            arrayOfByte2[i] = 54;
        }
        this.digest.update(arrayOfByte2);
    }
    
    @Override
    public void reset()
    {
        this.digest.reset();
        // A null key marks the MAC as uninitialized. update and doFinal throw until init runs
        // again.
        this.key = null;
    }
    
    @Override
    public void update(byte paramByte)
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        else
            this.digest.update(paramByte);
    }
    
    @Override
    public void update(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        else
            this.digest.update(paramArrayOfByte, paramInt1, paramInt2);
    }
    
    @Override
    public byte[] doFinal()
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        
        // The inner hash of (key XOR ipad, message) must be complete before the outer pad goes in.
        byte[] arrayOfByte1 = this.digest.digest();
        byte[] arrayOfByte2 = new byte[BLOCK_SIZE];
        for (int i = 0; i < this.key.length; ++i)
        {
            arrayOfByte2[i] = (byte) (this.key[i] ^ 0x5C);
        }
        for (int i = this.key.length; i < BLOCK_SIZE; ++i)
        {
            // Zero padding XOR 0x5C is 92.
            arrayOfByte2[i] = 92;
        }
        this.digest.update(arrayOfByte2);
        // Outer hash of (key XOR opad, inner hash), getMacLength() bytes long.
        byte[] arrayOfByte3 = this.digest.digest(arrayOfByte1);
        // Feed key XOR ipad again so the next MAC starts from the same state as after init.
        for (int i = 0; i < BLOCK_SIZE; ++i)
        {
            arrayOfByte2[i] = (byte) (arrayOfByte2[i] ^ 0x5C ^ 0x36);
        }
        this.digest.update(arrayOfByte2);
        return arrayOfByte3;
    }
}
