package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

abstract public class KeyPairGenerator {

	public String algorithm;

	/**
	 * Security2 creates subclasses through a no-argument constructor, so each subclass must
	 * declare one that passes its algorithm name here.
	 */
	public KeyPairGenerator(String algorithm) {
		this.algorithm = algorithm;

	}

	public static KeyPairGenerator getInstance(String algorithm)
			throws NoSuchAlgorithmException2 {
		// Security2.getImpl throws NoSuchImplementationException only for a named provider, so
		// with null this is not expected; it is still mapped to NoSuchAlgorithmException2.
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException na) {
			throw new NoSuchAlgorithmException2("Internal Error");
		}
	}

	public static KeyPairGenerator getInstance(String algorithm, String provider)
			throws NoSuchImplementationException, NoSuchAlgorithmException2 {
		return Security2.getKeyPairGenerator(algorithm, provider);
	}

	public String getAlgorithm() { return this.algorithm; }

	/**
	 * Initializes the key pair generator for a certain keysize using the given source of randomness. 
	 * The single-argument form uses a new SecureRandom.
	 * @param keysize - the keysize.
	 */
	abstract public void initialize(int keysize, SecureRandom random);
	/**
	 * A new SecureRandom is made on each call.
	 */
	public void initialize(int keysize) { this.initialize(keysize, new SecureRandom()); }
	

	/**
	 * Initializes the key pair generator using the specified parameter set and the given source of randomness. 
	 * The single-argument form uses a new SecureRandom.
	 * @param params - the parameter set used to generate the keys 
	 */
	abstract public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException;
	public void initialize(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException { this.initialize(params, new SecureRandom()); }
	
	/**
	 * Generates a key pair. 
	 * @return the generated key pair 
	 */
	abstract public KeyPair generateKeyPair();

}
