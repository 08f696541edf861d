package com.normerio.hsjpki.crypto;

///////////////////////////////////////////////////////////////
// 프로그램명: SignatureEngine.java
// 기능: 디지탈 서명을 처리하기 위한 추상클래스
///////////////////////////////////////////////////////////////
public abstract class SignatureEngine {

	public static SignatureEngine getInstance(String algName)
		throws NoSuchAlgorithmException2 {

		try {
			// The NoSuchImplementationException is replaced by NoSuchAlgorithmException2, and its
			// message is lost.
			return getInstance(algName, null);
		} catch (NoSuchImplementationException je1) {
			throw new NoSuchAlgorithmException2("Internal Error!");
		}
	}

	public static SignatureEngine getInstance(String algName, String provName)
		throws NoSuchImplementationException, NoSuchAlgorithmException2 {

		return Security2.getSignature(algName, provName);
	}

	/**
     * The state is uninitialized
     */
    public static final int UNINITIALIZED = 0;

    /**
     * The state is signing
     */
    public static final int SIGN = 1;

    /**
     * The state is verifying
     */
    public static final int VERIFY = 2;

    // current state
    public int state;

    // algorithm name
    public String algorithm;

    /**
     * 생성자
     * @param algorithm
     */
    public SignatureEngine(String algorithm) {
    	this.algorithm = algorithm;
		// A new engine must go through initSign or initVerify before any update, sign or verify.
		state = UNINITIALIZED;
	}

    /**
     * 지정된 private key로 초기화하고 서명 상태로 전환한다.
     * @param privateKey
     * @exception InvalidKeyException
     */
	public final void initSign(SigningKey privateKey)
    	throws InvalidKeyException {
		// The state changes only after the key is accepted, so a rejected key leaves the previous
		// state.
		initSignKey(privateKey);
		state = SIGN;
	}

	/**
     * 지정된 public key로 초기화하고 검증 상태로 전환한다.
     * @param publicKey
     * @exception InvalidKeyException
     */
	public final void initVerify(VerifyingKey publicKey)
    	throws InvalidKeyException {
		initVerifyKey(publicKey);
		state = VERIFY;
	}

    /**
     * 서명 상태인지 확인한 뒤 취합된 내용으로 서명 결과를 반환한다.
     * @return
     * @exception SignatureStateException
     */
	public final byte[] sign()
    	throws SignatureStateException {
		// After signBytes the state stays SIGN, so another sign may follow without init.
		if (state == SIGN) {
			return signBytes();
		} else {
			throw new SignatureStateException("Not in signing state.");
		}
	}

	/**
     * 검증 상태인지 확인한 뒤 지정된 서명을 검증한다.
     * @param signature
     * @return
     * @exception SignatureStateException
     */
	public final boolean verify(byte[] signature)
    	throws SignatureStateException {
		if (state == VERIFY) {
			return verifySig(signature);
		} else {
			throw new SignatureStateException("Not in verify state.");
		}
	}

    /**
     * 초기화 상태를 확인한 뒤 지정된 byte로 데이터를 갱신한다.
     * @param b the byte
     * @exception SignatureStateException
     */
	public final void update (byte b)
    	throws SignatureStateException {
        // Both SIGN and VERIFY allow updates; only the uninitialised state is rejected.
        if (state == UNINITIALIZED) {
            throw new SignatureStateException("Not initialized.");
        }
		updateByte(b);
	}

    /**
     * 지정된 byte[] 데이터 전체로 데이터를 갱신한다.
     * @param data the data buffer
     * @exception SignatureStateException
     */
    public final void update(byte[] data) throws SignatureStateException {
        // Null data throws NullPointerException at data.length, before the state check.
        update(data, 0, data.length);
    }

    /**
     * 초기화 상태를 확인한 뒤 지정된 byte[] 데이터를 특정 위치(off)부터 지정된
     * 길이(len)만큼 사용하여 데이터를 갱신한다.
     * @param data the input data to update
     * @param off the starting offset
     * @param len the number of bytes to use
     * @exception SignatureStateException
     */
	public final void update(byte[] data, int off, int len)
		throws SignatureStateException {

        if (state == UNINITIALIZED) {
            throw new SignatureStateException("Not initialized.");
        }
		updateBytes(data, off, len);
	}

    /**
     * 서명 알고리즘명을 반환한다.
     * @return the name of the algorithm
     */
	public final String getAlgorithm() {
		return algorithm;
	}

	/**
     * To make copy of this SignatureEngine object.
     * @return java.lang.Object
     */
    @Override
	public Object clone() throws CloneNotSupportedException {
		// Cloneable을 구현한 하위 클래스만 복사할 수 있다.
		if (this instanceof Cloneable)
			return super.clone();
		else
			throw new CloneNotSupportedException("This class does not implement the Cloneable interface.");
	}

	/**
     * 지정된 알고리즘 파라미터 이름과 값으로 서명 엔진 파라미터를 설정한다.
     * @param param the parameter name
     * @param value the parameter value
     * @exception InvalidParameterException
     */
    public abstract void setParameter(String param, Object value)
    	throws InvalidParameterException;

    /**
	 * To get the parameter of algorithm
     * @param param the parameter name
     * @return the parameter value
     * @exception InvalidParameterException
     */
    public abstract Object getParameter(String param)
    	throws InvalidParameterException;

    /**
     * The final methods above call these hooks after their state checks; the key hooks run before
     * the state changes.
     */
    public abstract void initSignKey(SigningKey signingKey)
    	throws InvalidKeyException;

    public abstract void initVerifyKey(VerifyingKey verifyingKey)
    	throws InvalidKeyException;

    public abstract byte[] signBytes()
    	throws SignatureStateException;

    public abstract boolean verifySig(byte[] signature)
    	throws SignatureStateException;

    public abstract void updateByte(byte b)
    	throws SignatureStateException;

    public abstract void updateBytes(byte[] data, int off, int len)
    	throws SignatureStateException;
}
