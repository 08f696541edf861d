/*
 * Wraps a SecretKeyFactorySpi found by ProviderService under the "SecretKeyFactory" type.
 * Conversion between key specs and SecretKey objects, and translation of other keys, is forwarded
 * to the spi with no checks or state of its own.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

public class SecretKeyFactory {

    /**
     * As in KeyGenerator, a NoSuchImplementationException becomes an unchecked RuntimeException
     * after its stack trace is printed.
     */
    public static final SecretKeyFactory getInstance(String algorithm)
        throws NoSuchAlgorithmException2 {
        try {
            return getInstance(algorithm, null);
        } catch (NoSuchImplementationException e) {
            e.printStackTrace();
            throw new RuntimeException("내부 오류 발생!");
        }
    }

    /**
     * The provider name, null included, is passed to ProviderService as is; the spi is cast from
     * its result and the algorithm string is kept as given.
     */
    public static final SecretKeyFactory getInstance(String algorithm, String provider)
        throws NoSuchAlgorithmException2, NoSuchImplementationException {
		ProviderService serv = new ProviderService(algorithm, "SecretKeyFactory", provider);
		SecretKeyFactorySpi spi = (SecretKeyFactorySpi)serv.getSpi();
		return new SecretKeyFactory(spi, serv.info, algorithm);
    }

	public SecretKeyFactory(SecretKeyFactorySpi spi, ProviderInfo info, String algorithm) {
		this.spi = spi;
		this.info = info;
		this.algorithm = algorithm;
	}

	public final String getAlgorithm() {
		return algorithm;
    }

    public final SecretKey generateSecret(KeySpec keySpec)
        throws InvalidKeySpecException {
	return spi.generateSecret(keySpec);
    }

    public final KeySpec
        getKeySpec(SecretKey key, Class keySpec)
        throws InvalidKeySpecException {
	    return spi.getKeySpec(key, keySpec);
    }

    public final SecretKey translateKey(SecretKey key)
        throws InvalidKeyException {
		return spi.translateKey(key);
    }

	/**
	 * Return the information of the Key instance engine.
	 * @return ProviderInfo
	 */
	public final ProviderInfo getInfo() {
		return info;
	}

	public final SecretKeyFactorySpi spi;
	public final ProviderInfo info;
	public final String algorithm;

}
