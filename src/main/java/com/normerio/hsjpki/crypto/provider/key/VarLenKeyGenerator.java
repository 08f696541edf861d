/*
 * Generates secret keys whose bit length lies between inclusive bounds. An init method fixes the
 * size and the random source, then generateKey fills enough random bytes for that size and wraps
 * them with the algorithm name. If no source was given, one is created on first use.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;

import java.security.SecureRandom;

public abstract class VarLenKeyGenerator extends KeyGeneratorSpi
{
    public String algorithm;
    public int minSize;
    public int maxSize;
    public int defaultSize;
    public int keySize;
    public SecureRandom random;
    
    public VarLenKeyGenerator(String algorithm, int minSize, int maxSize, int defaultSize)
    {
        this.algorithm = algorithm;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.defaultSize = defaultSize;
    }
    
    @Override
    public void init(int keySize, SecureRandom random)
    {
        // A size outside minSize..maxSize silently becomes defaultSize. For example, with min 40,
        // max 128 and default 64, a request for 256 gives 64 bits.
        this.keySize = ((keySize < this.minSize) || (keySize > this.maxSize) ? this.defaultSize : keySize);
        this.random = random;
    }
    
    @Override
    public void init(SecureRandom random)
    {
        // -1 is below any non-negative minSize, so this choice always falls back to defaultSize.
        init(-1, random);
    }
    
    @Override
    public void init(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException
    {
        // Any parameter object is rejected; only a null spec leads to the default-size init.
        if (params != null)
        {
            throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
        }
        else
        {
            init(random);
        }
    }
    
    @Override
    public SecretKey generateKey()
    {
        // The source is created lazily, so a generator that was given no random source still
        // works.
        if (this.random == null)
        {
            this.random = new SecureRandom();
        }
        
        // Rounds the bit size up to whole bytes: 100 bits gives (100 + 7) / 8 = 13 bytes.
        byte[] keyBytes = new byte[(this.keySize + 7) / 8];
        this.random.nextBytes(keyBytes);
        return new RawSecretKey(keyBytes, this.algorithm);
    }
}
