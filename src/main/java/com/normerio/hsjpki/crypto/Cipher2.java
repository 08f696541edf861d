/*
 * Fronts a CipherSpi chosen by provider lookup from a transformation string such as
 * "alg/mode/padding", and gates every update and doFinal call on an initialized flag. getInstance
 * splits the name and tries several service names in turn, setting mode or padding on the spi when
 * the matched service does not cover them. One of the init forms must run before update, doFinal
 * or getOutputSize; each forwards to the spi and sets the flag only after the spi returns.
 * getParameters, getIV and getBlockSize go to the spi with no check.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;
import java.util.StringTokenizer;

/**
 =====================================================================================================
 = 프로그램명: Cipher.java
 =
 = 기능: Cipher 알고리즘 연산 및 정보를 관리하는 클래스
 =====================================================================================================
 */
public class Cipher2 {

    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;

    /**
     * Unlike the AlgorithmParameters wrapper, a NoSuchImplementationException here is printed and
     * rethrown as an unchecked RuntimeException, while a missing algorithm or a padding failure
     * still reaches the caller as its checked type.
     */
    public static final Cipher2 getInstance(String mode)
        throws NoSuchAlgorithmException2, PaddingSetException {
			try {
				return getInstance(mode, null);
			} catch (NoSuchImplementationException e) {
				e.printStackTrace();
				throw new RuntimeException("내부 오류 발생!");
			}
    }

	public static final Cipher2 getInstance(String algName, String csp)
        throws NoSuchAlgorithmException2, NoSuchImplementationException,
			PaddingSetException {

		// When the name has no slash only the first token is used, so "DES" looks up the service
		// "DES" and returns its spi with no mode or padding set here.
		StringTokenizer modeDelim = new StringTokenizer(algName,"/");
		String        alg,mode,pad;

		// 알고리즘, 모드, 패딩부를 구분해낸다.
		alg = modeDelim.nextToken();
		if(!modeDelim.hasMoreTokens()) { // 모드가 없으면 알고리즘명만으로 서비스를 찾는다.
			ProviderService serv = new ProviderService(alg, "Cipher", csp);
			CipherSpi spi = (CipherSpi)serv.getSpi();
			return new Cipher2(spi, serv.info, alg);
        }
        mode = modeDelim.nextToken();
        if (modeDelim.hasMoreTokens()) {
            pad = modeDelim.nextToken();
        } else {
            pad = null;
        }

		// 1. 전체 이름으로 서비스를 찾는다.
		try {
			// For "DES/CBC/PKCS5Padding" the order is: the full name, then "/CBC" with the padding
			// set, then "//PKCS5Padding" with the mode set, and last "DES" with both set. Only
			// NoSuchAlgorithmException2 moves on to the next step; a NoSuchImplementationException
			// ends the search at once.
			ProviderService serv = new ProviderService(algName, "Cipher", csp);
			CipherSpi spi = (CipherSpi)serv.getSpi();
			// Only the algorithm part is stored, so getAlgorithm returns "DES" even when the full
			// name matched.
			return new Cipher2(spi, serv.info, alg);
		} catch (NoSuchAlgorithmException2 je) {
			// do nothing
		}

		// 2. "/모드" 서비스를 찾고 패딩을 설정한다.
		try {
			ProviderService serv = new ProviderService("/" + mode, "Cipher", csp);
			CipherSpi spi = (CipherSpi)serv.getSpi();
			// A PaddingSetException from setPadding is not caught by this block, so a "/mode"
			// service that rejects the padding ends the search instead of falling through.
			if (pad != null) spi.setPadding(pad);
			return new Cipher2(spi, serv.info, alg);
		} catch (NoSuchAlgorithmException2 je) {
			// do nothing
		}

		// 3. 패딩이 있으면 "//패딩" 서비스를 찾고 모드를 설정한다.
		if (pad != null) {
			try {
				ProviderService serv = new ProviderService("//" + pad, "Cipher", csp);
				CipherSpi spi = (CipherSpi)serv.getSpi();
				// setMode throws NoSuchAlgorithmException2, which the catch below takes, so a
				// "//padding" service that rejects the mode falls through to the last step.
				spi.setMode(mode);
				return new Cipher2(spi, serv.info, alg);
			} catch (NoSuchAlgorithmException2 je) {
				// do nothing
			}
		}

		// 4. 알고리즘명으로 서비스를 찾고 모드와 패딩을 설정한다.
		{
			// Last step: any failure of the lookup, setMode or setPadding here reaches the caller.
			ProviderService serv = new ProviderService(alg, "Cipher", csp);
			CipherSpi spi = (CipherSpi)serv.getSpi();
			spi.setMode(mode);
			if (pad != null) spi.setPadding(pad);

			return new Cipher2(spi, serv.info, alg);
		}
	}

	public Cipher2(CipherSpi spi, ProviderInfo info, String transformation) {
		this.spi = spi;
		this.info = info;
		this.transformation = transformation;
	}

    public final int getOutputSize (int inputLen)
        throws IllegalStateException {

		// The length check comes first, so a negative length gives IllegalArgumentException even
		// on an uninitialized cipher.
		if (inputLen < 0)
			throw new IllegalArgumentException("입력 크기는 0 이상이어야 합니다.");
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");

		return spi.outputSize(inputLen);
    }

    public final AlgorithmParameters getParameters() {
		return spi.getParameters();
    }

    public final byte[] getIV() {
        return spi.getIV();
    }

    public final void init(int opmode, Key key)
        throws InvalidKeyException {
        spi.init(opmode, key, (SecureRandom)null);
		initialized = true;
    }

    public final void init(int opmode, Key key, SecureRandom random)
        throws InvalidKeyException {
        spi.init(opmode, key, random);
		initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameters parms)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.init(opmode, key, parms, null);
		initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameters parms, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        spi.init(opmode, key, parms, random);
		initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        spi.init(opmode, key, params, null);
		initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameterSpec params,
                           SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        spi.init(opmode, key, params, random);
		initialized = true;
    }

    /**
     * A null input is rejected with IllegalArgumentException before the initialized check is
     * reached.
     */
    public final byte[] update(byte[] input)
        throws IllegalStateException {
		if (input != null) {
			if (!initialized)
				throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
			return spi.update(input, 0, input.length);
		} else
			throw new IllegalArgumentException();
    }

    public final int update(byte[] input, int inputOffset, int inputLen,
                              byte[] output)
        throws IllegalStateException, ShortBufferException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.update(input, inputOffset, inputLen, output, 0);
    }

    public final int update(byte[] input, int inputOffset, int inputLen,
                              byte[] output, int outputOffset)
        throws IllegalStateException, ShortBufferException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.update(input, inputOffset, inputLen, output, outputOffset);
    }

    public final byte[] update(byte[] input, int inputOffset, int inputLen)
        throws IllegalStateException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.update(input, inputOffset, inputLen);
    }

    /**
     * Finishing with no new input is sent as a null array with offset and length 0.
     */
    public final byte[] doFinal()
        throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(null, 0, 0);
    }

    public final int doFinal(byte[] output, int outputOffset)
        throws IllegalStateException, IllegalBlockSizeException, ShortBufferException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(null, 0, 0, output, outputOffset);
    }

    /**
     * input.length is read after the initialized check, so a null input throws
     * NullPointerException here rather than reaching the spi.
     */
    public final byte[] doFinal(byte[] input)
        throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(input, 0, input.length);
    }

    public final byte[] doFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(input, inputOffset, inputLen);
    }

    public final int doFinal(byte[] input, int inputOffset, int inputLen,
                               byte[] output)
        throws IllegalStateException, ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(input, inputOffset, inputLen,
                              output, 0);
    }

    public final int doFinal(byte[] input, int inputOffset, int inputLen,
                               byte[] output, int outputOffset)
        throws IllegalStateException, ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		if (!initialized)
			throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        return spi.doFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * BufferedCipherInputStream calls this in its constructor to round its buffer size down to a
     * block multiple.
     */
    public final int getBlockSize() {
        return spi.getBlockSize();
    }

    public final String getAlgorithm() {
        return transformation;
    }

	/**
	 * Return the information of the Cipher instance engine.
	 * @return ProviderInfo
	 */
	public final ProviderInfo getInfo() {
		return info;
	}

	/** Overrides the toString() method.
	 * ProviderInfo의 문자열 표현을 반환한다.
	 */
	public String toString() {
		return info.toString();
	}

	/**
	 * Public and writable; it starts false, is set by each init that returns normally, and is
	 * never cleared here.
	 */
	public boolean initialized = false;
	public final ProviderInfo info;
    public final CipherSpi spi;
    public final String transformation;

}
