package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 *<p>메시지 인증 코드(Message Authentication Codes; MACs)생성 알고리즘을 제공하기 위한 클래스</p>
 *<p>암호화 시스템에서 변경이 되었는지 여부를 확인하기 위해서 사용되는 방법 중에 단방향으로서 암호화가 되는 MAC을 지원하기 위한 클래스이다.</p>
 *<p>키를 가지고 메시지의 처리가 이루어지며, Mac 객체를 생성하기 위해서는 getInstance() 메소드를 호출하고</p>
 *<p>init() 메소드를 사용해서 초기화한다.</p>
 *<p>처리할 메시지를 갱신하기 위해서는 update() 메소드를 호출하고, 모든 메시지가 업데이트되면 
 *	doFinal() 메소드를 사용해서 최종 메시지 값을 얻어오게 된다.
 *</p>
 *<p>또한 Mac 오브젝트에서는 reset() 메소드를 제공하고 있으며, 다른 키 값을 가지고 작업을 할 경우 
 *	init() 메소드를 이용해서 해당 작업을 처리할 수 있다.
 *</p>
 */
public class Mac implements Cloneable {

	public MacSpi macSpi;
	public ProviderInfo provider;
	public String algorithm;
	/**
	 * Every update and doFinal form checks this flag first. It becomes true only after an engine
	 * init call returns normally.
	 */
	public boolean initialized;
	
	/**
	 * 생성된 Mac 오브젝트의 처리 상태를 리셋한다.
	 */
	final public void reset() {
		// Does not touch initialized, so no new init is needed after reset.
		macSpi.reset();
	}
	
	/**
	 * 지정된 이름의 MAC 알고리즘으로 Mac 객체를 생성한다.
	 * @param algorithm - MAC 알고리즘 이름
	 * @return 생성된 Mac 객체
	 * @throws NoSuchAlgorithmException2 - 지정한 이름의 algorithm을 사용할 수 없는 경우 
	 */
	public static final Mac getInstance(String algorithm) throws NoSuchAlgorithmException2 {
		// A missing implementation surfaces as an unchecked RuntimeException after its stack trace
		// is printed.
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException na) {
			na.printStackTrace();
			throw new RuntimeException("내부 오류 발생!");
		}
	}

	/**
	 * 지정된 이름의 MAC 알고리즘과 Provider 이름으로 Mac 객체를 생성한다.
	 * @param algorithm - MAC 알고리즘 이름
	 * @param provider - the name of the provider
	 * @return 생성된 Mac 객체
	 * @throws NoSuchImplementationException MAC 알고리즘의 구현체를 찾을 수 없는 경우 
	 * @throws NoSuchAlgorithmException2 - 지정한 이름의 algorithm을 사용할 수 없는 경우 
	 */
	public static final Mac getInstance(String algorithm, String provider) throws NoSuchAlgorithmException2, NoSuchImplementationException {
		
	    // The engine is looked up under type Mac, and infoSrv.provider is kept as this object's
	    // provider.
	    ProviderService infoSrv = new ProviderService(algorithm, "Mac", provider); 
        MacSpi macSpi = (MacSpi)infoSrv.newInstance();
        
		return new Mac(macSpi, infoSrv.provider, algorithm);		
	}


	/**
	 * 입력 데이터를 추가로 처리한 뒤 MAC 값을 생성하여 리턴한다.
	 * @param data - 작업할 데이터
	 * @exception IllegalStateException - Mac이 초기화 되지 않은 경우 Exception 발생
	 */
	public final byte[] doFinal(byte[] data) throws IllegalStateException {
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		// Null data throws NullPointerException before the engine receives anything.
		macSpi.update(data, 0, data.length);
		return macSpi.doFinal();	
	}
		
	/***
	 * MacSpi, provider, algorithm으로 Mac 객체를 생성한다.
	 * @param macSpi - the delegate 
	 * @param provider - the provider
	 * @param algorithm - the algorithm
	 */
	public Mac(MacSpi macSpi, ProviderInfo provider, String algorithm) {	
		this.macSpi = macSpi;
		this.provider = provider;
		this.algorithm = algorithm;
		this.initialized = false;
	}

	/**
	 * mac 처리를 하기 위해 해당키 값을 이용해서 초기화를 한다.
	 * @param key - 암호화 키 값
	 * @exception InvalidKeyException - 키 값이 적절하지 않거나 AlgorithmParameterSpec이 필요한 경우
	 */
	final public void init(Key key) throws InvalidKeyException {
		// A null spec is passed. An engine that needs parameters rejects it, and that case is
		// reported as InvalidKeyException.
		try {
			macSpi.init(key, null);
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException("현재 Mac에는 AlgorithmParameterSpec이 필요합니다.");
		}
		// Set only after init succeeds, so a failed first init leaves the Mac unusable.
		initialized = true;
	}
	
	/**
	 * mac 처리를 하기 위해 해당키 값을 이용해서 초기화를 한다.
	 * @param key - 암호화 키 값
	 * @param algSpec - 암호화 알고리즘을 위한 파라미터 정보
	 * @exception InvalidKeyException - 키 값이 적절하지 않을 경우
	 * @exception InvalidAlgorithmParameterException - 지정한 파라미터가 적절하지 않을 경우
	 */
	final public void init(Key key, AlgorithmParameterSpec algSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {
		macSpi.init(key, algSpec);
		initialized = true;
	}

	/**
	 * MAC 처리할 데이터를 추가한다.
	 * @param data
	 */
	final public void update(byte[] data) throws IllegalStateException {
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		macSpi.update(data, 0, data.length);
	}

	final public void doFinal(byte[] messageDigest, int offset) throws ShortBufferException, IllegalStateException {
		
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		// The buffer is checked before the MAC is finished, so a short buffer leaves the result
		// available. Any copy error becomes ShortBufferException, for example a 20-byte MAC at
		// offset 16 of a 32-byte buffer.
		if (messageDigest == null || offset < 0 || messageDigest.length - offset < macSpi.getMacLength()) {
			throw new ShortBufferException("출력 버퍼가 너무 작습니다.");
		}
		byte[] result = macSpi.doFinal();
		try {
			System.arraycopy(result, 0, messageDigest, offset, result.length);
		} catch (Exception e) {
			throw new ShortBufferException(e.toString());
		}
	}
		
	/**
	 * Mac 객체를 복제한다. MacSpi가 Cloneable이 아니면 CloneNotSupportedException을 발생시킨다.
	 * @return 복제된 Mac 객체
	 */
	final public Object clone() throws CloneNotSupportedException {
		if(macSpi instanceof Cloneable){
			// The copy is built through the constructor and takes over this object's initialized
			// flag, so it continues from the same engine state.
			MacSpi macSpi = (MacSpi)this.macSpi.clone();
			Mac copy = new Mac(macSpi, this.provider, this.algorithm);
			copy.initialized = this.initialized;
			return copy;			
		} else {
			throw new CloneNotSupportedException();
		}
	}

	/**
	 * Returns the length of the MAC being produced, in bytes. 
	 * @return the MAC length, in bytes. 
	 */
	final public int getMacLength() {
		// Callers can use this to size the buffer for doFinal(byte[], int).
		return macSpi.getMacLength();
	}

	/**
	 * @return the algorithm
	 */
	public final String getAlgorithm() {
		return algorithm;
	}
	
	/**
	 * Returns the provider of this Mac object. 
	 * @return the provider of this Mac object. 
	 */
	final public ProviderInfo getProvider() {
		return this.provider;
	}


	/**
	 * Finishes the MAC operation.
	 * @return the MAC result 
	 * @throws IllegalStateException - if this Mac has not been initialized. 
	 */
	final public byte[] doFinal() throws IllegalStateException {
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		return macSpi.doFinal();
	}
	
	final public void update(byte input) throws IllegalStateException {
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		macSpi.update(input);		
	}
	
	
	final public void update(byte[] input, int inputOffset, int inputLen) throws IllegalStateException {
		if (!initialized) {
			throw new IllegalStateException("현재 Mac이 초기화 되지 않았습니다.");
		}
		macSpi.update(input, inputOffset, inputLen);
	}

}
