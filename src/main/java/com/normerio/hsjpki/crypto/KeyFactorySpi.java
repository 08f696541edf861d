package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

/**
 * Engine behind KeyFactory, which forwards each call here unchanged. generatePrivate takes a
 * password along with the spec. getKeySpec names the wanted spec type by Class and reports an
 * unsupported one as InvalidKeySpecException.
 */
abstract public class KeyFactorySpi {
	/**
	 * Generates a private key object from the provided key specification (key material). 
	 * @param keySpec - The specification (key material) of the private key. 
	 * @return the private key. 
	 */
	abstract public SigningKey generatePrivate(KeySpec keySpec, byte[] password) throws InvalidKeySpecException;

	/**
	 * Generates a public key object from the provided key specification (key material). 
	 * @param keySpec - The specification (key material) of the public key. 
	 * @return the public key. 
	 */
	abstract public VerifyingKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException;
	
	/**
	 * Returns a specification (key material) of the given key object in the requested format 
	 * @param keySpecClass - the requested type of key specification 
	 * @param key - the key 
	 * @return the requested type of key specification of the given key 
	 */
	abstract public KeySpec getKeySpec(Key key, Class keySpecClass) throws InvalidKeySpecException;
	
	/**
	 * Translates a key into a corresponding key object of this provider. 
	 * @param key - the key
	 * @return the provider's key corresponding to the given key
	 */
	abstract public Key translateKey(Key key) throws InvalidKeyException;

}
