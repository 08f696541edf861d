package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

/**
 * Front end over KeyFactorySpi. No method adds checks, so null specs, keys and passwords reach the
 * engine as given.
 */
public class KeyFactory {

	public KeyFactorySpi spi;
	public ProviderInfo provider;	
	public String algorithm;

	/**
	 * spi, provider, algorithm 값을 이용하여 KeyFactory2를 생성한다.
	 * @param spi
	 * @param provider
	 * @param algorithm
	 */
	public KeyFactory(KeyFactorySpi spi, ProviderInfo provider, String algorithm) {		
		this.spi = spi;
		this.provider = provider;		
		this.algorithm = algorithm;
	}

	/**
	 * key material을 제공하기 위해 지정된 KeySpec 을 사용해서 개인키를 생성한다.
	 * @param keySpec
	 * @param password
	 * @throws InvalidKeySpecException
	 * @return SigningKey
	 */
	final public SigningKey generatePrivate(KeySpec keySpec, byte[] password) throws InvalidKeySpecException {
		// password is passed through unchanged; whether it may be null is up to the engine.
		return spi.generatePrivate(keySpec, password);
	}

	/**
	 * key factory로 지정된 키를 Key오브젝트로 변환한다.
	 * 만약 지정된 key를 변환할 수 없는 경우에는 
	 * InvalidKeyException2를 발생시킨다.
	 * @param key
	 * @throws InvalidKeyException
	 * @return Key
	 */
	final public Key translateKey(Key key) throws InvalidKeyException {
		return spi.translateKey(key);
	}
	

	/**
	 * key material을 제공하기 위해 지정된 KeySpec 을 사용해서 공개키를 생성한다.
	 * @param keySpec
	 * @throws InvalidKeySpecException
	 * @return VerifyingKey
	 */
	final public VerifyingKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
		return spi.generatePublic(keySpec);
	}

	/**
	 * key의 key specification (key material)를 유추하기 위한 메소드
	 * @param key
	 * @param keySpec
	 * @throws InvalidKeySpecException
	 * @return KeySpec - keySpec을 리턴함
	 */
	final public KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
		return spi.getKeySpec(key, keySpec);
	}	

	/**
	 * @param algorithm
	 */
	public final static KeyFactory getInstance(String algorithm) throws NoSuchAlgorithmException2 {
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException na) {
			// The missing-implementation case is reported with no message or cause.
			throw new NoSuchAlgorithmException2();
		}		
	}

	/**
	 * @param algorithm
	 * @param provider
	 * @throws NoSuchImplementationException
	 * @throws NoSuchAlgorithmException2
	 */
	public final static KeyFactory getInstance(String algorithm, String provider) throws NoSuchImplementationException, NoSuchAlgorithmException2 {
		
	    // The engine is looked up under type KeyFactory. The cast throws ClassCastException if the
	    // class found is of another kind.
	    ProviderService infoSrv = new ProviderService(algorithm, "KeyFactory", provider); 
        KeyFactorySpi spi = (KeyFactorySpi)infoSrv.newInstance();
        
		return new KeyFactory(spi, infoSrv.provider, algorithm);		
	}

	/**
	 * @return the algorithm
	 */
	public final String getAlgorithm() {
		return algorithm;
	}

	/**
	 * @return the provider
	 */
	public final ProviderInfo getProvider() {
		return provider;
	}
	
}
