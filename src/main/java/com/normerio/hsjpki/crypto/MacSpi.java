package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 =====================================================================================================
 = 프로그램명: MacSpi.java
 =
 = 기능: MAC 알고리즘의 구현을 위한 추상클래스
 =====================================================================================================
 */
public abstract class MacSpi {

    /**
     *
     * @param key
     * @param algorithmParameterSpec
     * @exception InvalidKeyException
     * @exception InvalidAlgorithmParameterException
     */
    public abstract void init(Key key, AlgorithmParameterSpec algorithmParameterSpec)
    	throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract int getMacLength();

    public abstract void update(byte input);

    public abstract void update(byte[] input, int offset, int len);

    public abstract byte[] doFinal();

    public abstract void reset();

	/**
	 * Public so callers can invoke it; a subclass that implements Cloneable can override it again.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Cloneable을 구현하지 않으므로 언제나 CloneNotSupportedException을 던진다.
		throw new CloneNotSupportedException();
	}
}
