/*
 * Wraps an AlgorithmParametersSpi found through ProviderService under the "AlgorithmParameters"
 * type, forwarding encoding, decoding and spec conversion to it. A caller must run one of the init
 * forms before getEncoded, getEncodedFormat or toString give results. Each init sets the shared
 * initialized flag only after the spi call returns, so an init that throws leaves the flag as it
 * was.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;

import java.io.IOException;

///////////////////////////////////////////////////////////////////////////////////////////
// 프로그램명: AlgorithmParameters.java
//
//   기능: 알고리즘 파라미터 SPI 구현에 대한 어댑터 클래스
///////////////////////////////////////////////////////////////////////////////////////////
public class AlgorithmParameters {

	/**
	 * With no provider named, a NoSuchImplementationException is turned into a
	 * NoSuchAlgorithmException2 with no message, so callers of this form handle only that one
	 * checked type for a failed lookup.
	 */
	public static final AlgorithmParameters getInstance(String algorithm)
		throws NoSuchAlgorithmException2 {
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException e) {
			throw new NoSuchAlgorithmException2();
		}
    }

	/**
	 * The spi is cast from what ProviderService returns; the provider info and the caller's
	 * algorithm string are kept as given.
	 */
	public static final AlgorithmParameters getInstance(String algorithm, String provider)
        throws NoSuchImplementationException, NoSuchAlgorithmException2 {
		ProviderService serv = new ProviderService(algorithm, "AlgorithmParameters", provider);
		AlgorithmParametersSpi spi = (AlgorithmParametersSpi)serv.getSpi();
		return new AlgorithmParameters(spi, serv.info, algorithm);
    }

	public AlgorithmParameters(AlgorithmParametersSpi spi, ProviderInfo info, String algorithm) {
        this.spi = spi;
		this.info = info;
		this.algorithm = algorithm;
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final byte[] getEncodedFormat(String format)
        throws IOException {
		if (!initialized)
			throw new IOException("Object not initialized");
        return spi.engineGetEncoded(format);
    }

    public final byte[] getEncoded() throws IOException {
		if (!initialized)
			throw new IOException("Object not initialized");
        return spi.engineGetEncoded();
    }

    /**
     * Unlike the two encoding getters, this one does not check initialized and hands the class
     * straight to the spi.
     */
    public final AlgorithmParameterSpec
        getParameterSpec(Class sp)
        throws InvalidParameterSpecException {
        return spi.engineGetParameterSpec(sp);
    }

    public final void init(AlgorithmParameterSpec paramSpec)
        throws InvalidParameterSpecException {
        spi.engineInit(paramSpec);
		initialized = true;
    }

    public final void init(byte[] params)
        throws IOException {
        spi.engineInit(params);
		initialized = true;
    }

    public final void init(byte[] params, String format)
        throws IOException {
        spi.engineInit(params,format);
		initialized = true;
    }

    /**
     * 초기화되지 않았으면 null을 반환한다.
     * @return
     */
    public final String toString() {
		if (initialized)
        	return spi.describe();
		else
			return null;
    }

	/**
	 * Return the information of the AlgorithmParameters instance engine.
	 * @return ProviderInfo
	 */
	public final ProviderInfo getInfo() {
		return info;
	}

	public ProviderInfo info;
	public AlgorithmParametersSpi spi;
	public String algorithm;
	/**
	 * Starts false and becomes true after the first init that returns normally; nothing here sets
	 * it back to false.
	 */
	public boolean initialized = false;

}
