package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;

import java.security.SecureRandom;

/**
 * Key generator whose size in bits must fall in [minSize, maxSize]; any request outside that range
 * becomes defaultSize.
 */
public abstract class VarLenKeyGenerator extends KeyGeneratorSpi
{
    public String algorithm;
    public int minSize;
    public int maxSize;
    public int defaultSize;
    public int keySize;
    public SecureRandom random;
    
    public VarLenKeyGenerator(String paramString, int paramInt1, int paramInt2, int paramInt3)
    {
        this.algorithm = paramString;
        this.minSize = paramInt1;
        this.maxSize = paramInt2;
        this.defaultSize = paramInt3;
    }
    
    @Override
    public void init(int paramInt, SecureRandom paramSecureRandom)
    {
        // An out-of-range size is not rejected. It silently becomes defaultSize.
        this.keySize = ((paramInt < this.minSize) || (paramInt > this.maxSize) ? this.defaultSize : paramInt);
        this.random = paramSecureRandom;
    }
    
    @Override
    public void init(SecureRandom paramSecureRandom)
    {
        // -1 lies below any non-negative minSize, so this selects defaultSize.
        init(-1, paramSecureRandom);
    }
    
    @Override
    public void init(AlgorithmParameterSpec paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
            throws InvalidAlgorithmParameterException
    {
        if (paramAlgorithmParameterSpec != null)
        {
            throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
        }
        else
        {
            init(paramSecureRandom);
        }
    }
    
    @Override
    public SecretKey generateKey()
    {
        // A null random, or init never called, gets a fresh SecureRandom here.
        if (this.random == null)
        {
            this.random = new SecureRandom();
        }
        
        // Rounds bits up to whole bytes: 128 bits gives 16 bytes, 100 bits gives 13.
        byte[] arrayOfByte = new byte[(this.keySize + 7) / 8];
        this.random.nextBytes(arrayOfByte);
        return new RawSecretKey(arrayOfByte, this.algorithm);
    }
}
