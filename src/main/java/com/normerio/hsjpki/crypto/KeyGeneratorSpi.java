/*
 * Declares the engine KeyGenerator forwards to; each init form configures the generator and
 * generateKey returns the resulting SecretKey.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * KeyGeneratorSpi
 */
public abstract class KeyGeneratorSpi {

    public abstract void init(SecureRandom random);
    
    /**
     * KeyGenerator.init(int) and init(AlgorithmParameterSpec) pass a null random to these
     * methods.
     */
    public abstract void init(int keysize, SecureRandom random);
    
    public abstract void init(AlgorithmParameterSpec params, SecureRandom random)
    	throws InvalidAlgorithmParameterException;
    	
    /**
     * KeyGenerator calls this without checking that any init ran first.
     */
    public abstract SecretKey generateKey();

}
