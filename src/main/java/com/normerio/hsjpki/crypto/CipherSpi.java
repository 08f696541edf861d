/*
 * Defines the engine that Cipher2 drives: Cipher2.getInstance may call setMode and setPadding on
 * it before any init, then Cipher2 forwards init, update and doFinal after checking its own
 * initialized flag. The SecureRandom handed to init is null whenever the caller used a
 * Cipher2.init form without one.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 =====================================================================================================
 = 프로그램명: CipherSpi.java
 =
 = 기능: Cipher 알고리즘의 구현을 위한 추상클래스
 =====================================================================================================
 */
public abstract class CipherSpi {

    /**
     * 패딩 방식을 설정한다.
     * @param pad
     */
	public abstract void setPadding(String pad)
		throws PaddingSetException;

    /**
     * 암호화 모드를 설정한다.
     * @param mode
     */
	public abstract void setMode(String mode)
		throws NoSuchAlgorithmException2;

    /**
     * BufferedCipherInputStream feeds each filled input buffer through this form and treats the
     * full length of the returned array as output.
     */
    public abstract byte[] update(byte[] input, int inputOffset,
                                     int inputLen);

    public abstract int update(byte[] input, int inputOffset,
                                  int inputLen, byte[] output,
                                  int outputOffset)
        throws ShortBufferException;

    /**
     * Cipher2.getOutputSize calls this only with an inputLen of 0 or more and after init.
     */
    public abstract int outputSize(int inputLen);

    /**
     * Cipher2's no-argument doFinal passes null input with offset and length 0, so this form has
     * to accept a null input when inputLen is 0.
     */
    public abstract byte[] doFinal(byte[] input, int inputOffset,
                                      int inputLen)
        throws IllegalBlockSizeException, BadPaddingException;

    public abstract int doFinal(byte[] input, int inputOffset,
                                   int inputLen, byte[] output,
                                   int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException;

    /**
     * BufferedCipherInputStream takes its buffer size modulo this value, so it has to be positive
     * there; zero would raise an ArithmeticException.
     */
    public abstract int getBlockSize();

    public abstract AlgorithmParameters getParameters();

    public abstract byte[] getIV();

    public abstract void init(int opmode, Key key,
                                 AlgorithmParameters params,
                                 SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract void init(int opmode, Key key,
                                 AlgorithmParameterSpec params,
                                 SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    public abstract void init(int opmode, Key key, SecureRandom random)
        throws InvalidKeyException;

}
