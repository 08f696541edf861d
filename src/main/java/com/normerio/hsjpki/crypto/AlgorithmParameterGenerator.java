package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * Pairs an AlgorithmParameterGeneratorSpi with its provider and algorithm name. Every operation
 * passes straight to the engine with no checks added.
 */
public class AlgorithmParameterGenerator {

	public AlgorithmParameterGeneratorSpi spi;
	public ProviderInfo provider;	
	public String algorithm;

	/**
	 * AlgorithmParameterGenerator 오브젝트를 생성함 
	 * @param algorithm
	 * @throws NoSuchAlgorithmException2
	 */
	public final static AlgorithmParameterGenerator getInstance(String algorithm) throws NoSuchAlgorithmException2 {
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException na) {
			// The missing-implementation case is reported with no message or cause.
			throw new NoSuchAlgorithmException2();
		}		
	}

	/**
	 * AlgorithmParameterGenerator 오브젝트를 생성함 
	 * @param algorithm
	 * @param provider
	 * @throws NoSuchImplementationException
	 * @throws NoSuchAlgorithmException2
	 */
	public final static AlgorithmParameterGenerator getInstance(String algorithm, String provider) throws NoSuchImplementationException, NoSuchAlgorithmException2 {
		
	    // The engine is looked up under type AlgorithmParameterGenerator. The cast throws
	    // ClassCastException if the class found is of another kind.
	    ProviderService infoSrv = new ProviderService(algorithm, "AlgorithmParameterGenerator", provider); 
        AlgorithmParameterGeneratorSpi spi = (AlgorithmParameterGeneratorSpi)infoSrv.newInstance();
        
		return new AlgorithmParameterGenerator(spi, infoSrv.provider, algorithm);		
	}

	/**
	 * @param spi
	 * @param provider
	 * @param algorithm
	 */
	public AlgorithmParameterGenerator(AlgorithmParameterGeneratorSpi spi, 
			ProviderInfo provider, String algorithm) {		
		this.spi = spi;
		this.provider = provider;		
		this.algorithm = algorithm;
	}
	
	/**
	 * @return the algorithm
	 */
	public final String getAlgorithm() {
		return algorithm;
	}

	/**
	 * 정해진 bite 길이를 이용해서 파라미터를 초기화 한다.
	 * 또한 기본적인 정해진 랜덤값을 이용해서 파라미터를 세팅한다.
	 * 랜덤값을 지정하고자 하는 경우는 해당 메소드를 이용해서 호출하도록
	 * @param modulus
	 */
	final public void init(int modulus) {
		// A new SecureRandom is made on each call, and the size is passed to the engine unchanged.
		spi.init(modulus, new SecureRandom());
	}

	/**
	 * 정해진 bite 길이를 이용해서 파라미터를 초기화 한다.
	 * 해당 메소드는 random을 사용자가 직접 지정 할수 있도록 제공하고 있다.
	 * @param modulus
	 * @param random
	 */
	final public void init(int modulus, SecureRandom random) {
		spi.init(modulus, random);
	}
	
	/**
	 * 정해진 spec를 이용해서 파라미터를 초기화 한다.
	 * 또한 기본적인 정해진 랜덤값을 이용해서 파라미터를 세팅한다.
	 * 랜덤값을 지정하고자 하는 경우는 해당 메소드를 이용해서 호출하도록
	 * @param spec
	 * @throws InvalidAlgorithmParameterException
	 */
	final public void init(AlgorithmParameterSpec spec)
		throws InvalidAlgorithmParameterException {
		// A new SecureRandom is made on each call.
		spi.init(spec, new SecureRandom());
	}
	
	/**
	 * 정해진 spec를 이용해서 파라미터를 초기화 한다.
	 * 해당 메소드는 random가 사용자가 직접 지정 할수 있도록 제공하기 있다.
	 * @param spec
	 * @throws InvalidAlgorithmParameterException
	 * @param random
	 */
	final public void init(AlgorithmParameterSpec spec, SecureRandom random)
		throws InvalidAlgorithmParameterException {
		spi.init(spec, random);
	}
	
	/**
	 * 초기화 된 정보를 이용해서  AlgorithmParameters type형태의 파라미터를 생성한다.
	 * @return AlgorithmParameters
	 */
	final public AlgorithmParameters generateParameters() {
		// No init check is made here, so behaviour before init is up to the engine.
		return spi.generateParameters();
	}

	/**
	 * @return the provider
	 */
	public final ProviderInfo getProvider() {
		return provider;
	}


}
