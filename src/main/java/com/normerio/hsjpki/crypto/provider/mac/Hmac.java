/*
 * Computes HMAC over a supplied MessageDigest with a 64-byte key block. init feeds the block of
 * key XOR 0x36 into the digest, and update calls stream message bytes into that inner hash.
 * doFinal then hashes the block of key XOR 0x5C followed by the inner result. Afterwards it
 * refeeds the inner block, so one init serves many messages. reset drops the key, and update or
 * doFinal then throw until init is called again.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.MacSpi;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.InvalidKeyException;

public class Hmac extends MacSpi
{
    public static final int BLOCK_SIZE = 64;
    public MessageDigest digest;
    public String algorithmName;
    public int digestLength;
    public byte[] key;
    
    public Hmac(MessageDigest digest)
    {
        this.digest = digest;
        this.algorithmName = this.digest.getAlgorithm();
        this.digestLength = this.digest.getDigestLength();
        this.key = new byte[BLOCK_SIZE];
    }
    
    @Override
    public int getMacLength()
    {
        return this.digestLength;
    }
    
    @Override
    public void init(Key macKey, AlgorithmParameterSpec params)
            throws InvalidKeyException
    {
        // Discards any inner key block that an earlier init or doFinal left in the digest. After
        // reset(), the digest was already cleared there.
        if (this.key != null)
            this.digest.reset();
        
        byte[] keyBytes = macKey.getEncoded();
        // A key longer than 64 bytes is replaced by its digest; for example, a 100-byte key
        // becomes a 20-byte HAS160 hash. Shorter keys are cloned and zero-padded by the loops
        // below.
        if (keyBytes.length > BLOCK_SIZE)
        {
            this.key = this.digest.digest(keyBytes);
        }
        else
        {
            this.key = ((byte[]) keyBytes.clone());
        }
        
        byte[] pad = new byte[BLOCK_SIZE];
        for (int i = 0; i < this.key.length; ++i)
        {
            pad[i] = (byte) (this.key[i] ^ 0x36);
        }
        for (int i = this.key.length; i < BLOCK_SIZE; ++i)
        {
            // 54 is 0x36, which is 0 XOR 0x36, so the implicit zero key bytes past the key length
            // get the plain inner pad value.
            pad[i] = 54;
        }
        this.digest.update(pad);
    }
    
    @Override
    public void reset()
    {
        this.digest.reset();
        this.key = null;
    }
    
    @Override
    public void update(byte input)
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        else
            this.digest.update(input);
    }
    
    @Override
    public void update(byte[] input, int offset, int len)
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        else
            this.digest.update(input, offset, len);
    }
    
    @Override
    public byte[] doFinal()
    {
        if (this.key == null)
            throw new IllegalStateException(String.valueOf(this.algorithmName).concat(" 키가 설정되지 않았습니다."));
        
        // Finishing the inner hash here covers the key block from init plus all message bytes
        // since then.
        byte[] innerHash = this.digest.digest();
        byte[] pad = new byte[BLOCK_SIZE];
        for (int i = 0; i < this.key.length; ++i)
        {
            pad[i] = (byte) (this.key[i] ^ 0x5C);
        }
        for (int i = this.key.length; i < BLOCK_SIZE; ++i)
        {
            // 92 is 0x5C, the outer pad value for the zero bytes beyond the key.
            pad[i] = 92;
        }
        this.digest.update(pad);
        // Hashes the outer block followed by the inner hash, giving H((key ^ 0x5C) || H((key ^
        // 0x36) || message)).
        byte[] mac = this.digest.digest(innerHash);
        // Feed key XOR ipad again so the next MAC starts from the same state as after init.
        for (int i = 0; i < BLOCK_SIZE; ++i)
        {
            // Each byte key ^ 0x5C becomes key ^ 0x5C ^ 0x5C ^ 0x36 = key ^ 0x36, and padding byte
            // 92 turns into 54. This rebuilds the inner block without rereading the key.
            pad[i] = (byte) (pad[i] ^ 0x5C ^ 0x36);
        }
        this.digest.update(pad);
        return mac;
    }
}
