package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

/**
 * Provider-side contract for secret-key factories. It works only with SecretKey. An unusable spec
 * is reported as InvalidKeySpecException, and a key that cannot be translated as
 * InvalidKeyException.
 */
abstract public class SecretKeyFactorySpi {

	/**
	 * Generates a secret (symmetric) key object from the provided key specification (key material). 
	 * @param keySpec - the specification (key material) of the secret key 
	 * @return the secret key 
	 * @throws InvalidKeySpecException - if the given key specification is inappropriate for this secret-key factory to produce a secret key. 
	 */
	abstract public SecretKey generateSecret(KeySpec keySpec)
			throws InvalidKeySpecException;

	/**
	 * Returns a specification (key material) of the given key object.
	 * keySpecClass identifies the specification class in which the key material should be returned. 
	 * @param key: the key (must be a SecretKey) 
	 * @param keySpecClass - the keySpec class to use 
	 * @return the underlying key specification (key material) in an instance of the requested specification class. 
	 * @throws InvalidKeySpecException - if the requested key specification is inappropriate for the given key, or the given key cannot be dealt with. 
	 */
	abstract public KeySpec getKeySpec(SecretKey key, Class keySpecClass)
			throws InvalidKeySpecException;

	/**
	 * Translates a key into a corresponding key object of this secret-key factory.
	 * @param key - the key to translate 
	 * @return the translated key 
	 */
	abstract public SecretKey translateKey(SecretKey key)
			throws InvalidKeyException;

}
