/*
 * Wraps a KeyGeneratorSpi found by ProviderService under the "KeyGenerator" type and forwards each
 * init form and generateKey to it unchanged. No state is kept beyond the spi, provider info and
 * algorithm name, so nothing here stops generateKey being called before any init; what happens
 * then is up to the spi.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class KeyGenerator {

    /**
     * A NoSuchImplementationException is printed and rethrown as an unchecked RuntimeException, so
     * callers of this form see only NoSuchAlgorithmException2 as a checked failure.
     */
    public static final KeyGenerator getInstance(String algorithm)
		throws NoSuchAlgorithmException2 {
	    try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException nie) {
			nie.printStackTrace();
			throw new RuntimeException("내부 오류 발생!");
	    }
    }

    public static final KeyGenerator getInstance(String algorithm, String provider)
		throws NoSuchAlgorithmException2, NoSuchImplementationException {
		ProviderService serv = new ProviderService(algorithm, "KeyGenerator", provider);
		KeyGeneratorSpi spi = (KeyGeneratorSpi)serv.getSpi();
		return new KeyGenerator(spi, serv.info, algorithm);
    }

	public KeyGenerator(KeyGeneratorSpi spi, ProviderInfo info, String algorithm) {
		this.spi = spi;
		this.info = info;
		this.algorithm = algorithm;
	}

    public final String getAlgorithm() {
        return algorithm;
    }

    public final void init(SecureRandom secureRandom) {
        spi.init(secureRandom);
    }

    public final void init(int keysize, SecureRandom secureRandom) {
        spi.init(keysize, secureRandom);
    }

    /**
     * Same as init(keysize, null): the spi gets no random source.
     */
    public final void init(int keysize) {
        spi.init(keysize,null);
    }

    public final void init(AlgorithmParameterSpec algorithmParameterSpec,
		SecureRandom secureRandom)
		throws InvalidAlgorithmParameterException {
        spi.init(algorithmParameterSpec, secureRandom);
    }

    public final void init(AlgorithmParameterSpec algorithmParameterSpec)
        throws InvalidAlgorithmParameterException {
        spi.init(algorithmParameterSpec, null);
    }

    /**
     * 비밀키를 생성한다.
     * @return SecretKey
     */
    public final SecretKey generateKey() {
        return spi.generateKey();
    }

	/**
	 * Return the information of the Key instance engine.
	 * @return ProviderInfo
	 */
	public final ProviderInfo getInfo() {
		return info;
	}

	public final KeyGeneratorSpi spi;
	public final ProviderInfo info;
	public final String algorithm;
}
