package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * 알고리즘 파라미터 생성기의 구현을 위한 추상클래스
 */
public abstract class AlgorithmParameterGeneratorSpi {

    public abstract void init(int size, SecureRandom secureRandom);
    
    /**
     * Initialises from a spec; unlike the size form, this one may reject the spec with
     * InvalidAlgorithmParameterException.
     */
    public abstract void init(AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom)
    	throws InvalidAlgorithmParameterException;
    	
    public abstract AlgorithmParameters generateParameters();
}
