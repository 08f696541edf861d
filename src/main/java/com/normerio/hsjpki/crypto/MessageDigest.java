package com.normerio.hsjpki.crypto;

/**
 * 해시 알고리즘을 제공하기 위한 추상클래스 
 *
 */
abstract public class MessageDigest implements java.io.Serializable {

	private String algorithm;

	/**
	 * Security2 creates subclasses through a no-argument constructor, so each subclass must
	 * declare one that passes its algorithm name here.
	 */
	public MessageDigest(String algorithm) {
		this.algorithm = algorithm;

	}

	public void reset() {
		resetEngine();
	}

	/**
	 * 메시지 다이제스트 하기 위해 사용하고자 하는 해시 알고리즘을 지정해서 호출한다.
	 * @param algorithm - hash 알고리즘의 이름 (예:SHA, MD5)
	 * @return MessageDigest
	 */
	public static MessageDigest getInstance(String algorithm)
			throws NoSuchAlgorithmException2 {
		try {
			return getInstance(algorithm, null);
		} catch (NoSuchImplementationException na) {
			throw new NoSuchAlgorithmException2("Internal Error");
		}
	}

	/**
	 * 메시지 다이제스트 하기 위해 사용하고자 하는 해시 알고리즘과 Provider를 지정해서 호출한다.
	 * 
	 * @param algorithm
	 * @param provider
	 * @throws NoSuchImplementationException
	 * @throws NoSuchAlgorithmException2
	 */
	public static MessageDigest getInstance(String algorithm, String provider)
			throws NoSuchImplementationException, NoSuchAlgorithmException2 {
		return Security2.getMessageDigest(algorithm, provider);
	}

	abstract public void resetEngine();

	/**
	 * 다이제스트 하기위한 바이트값을 입력한다. 
	 * @param input
	 */
	public void update(byte input) {
		updateEngine(input);
	}

	abstract public void updateEngine(byte input);

	abstract public int digestLength();

	/**
	 * 다이제스트 하고자 하는 배열 전체를 입력한다. 
	 * @param input
	 * @throws NullPointerException
	 */
	public void update(byte[] input) {
		// Null input throws NullPointerException.
		updateEngineBytes(input, 0, input.length);
	}

	/**
	 * 다이제스트 하고자 하는 배열의 오프셋과 바이트 값을 입력한다. 
	 * @param input
	 * @param offset
	 * @param len
	 */
	public void update(byte[] input, int offset, int len) {
		updateEngineBytes(input, offset, len);
	}

	abstract public void updateEngineBytes(byte[] input, int offset,
			int len);

	/**
	 *  입력한 입력값을 다이제스트한 값을 리턴한다. 
	 */
	abstract public byte[] digestEngine();

	public final int getDigestLength() {
		// A digestLength of 0 means unknown, and the length is then found by digesting a clone. If
		// the class is not Cloneable, 0 is returned.
		int digestLen = digestLength();
		if (digestLen == 0) {
			try {
				MessageDigest md = (MessageDigest) clone();
				byte[] digest = md.digest();
				return digest.length;
			} catch (CloneNotSupportedException e) {
				return digestLen;
			}
		}
		return digestLen;
	}

	public byte[] digest(byte[] data) {
		// data is appended to anything already fed before the digest is taken.
		update(data);
		return digest();
	}

	public Object clone() throws CloneNotSupportedException {
		// Only subclasses that implement Cloneable can be copied; Object.clone makes a shallow
		// copy.
		if (this instanceof Cloneable) {
			return super.clone();
		} else {
			throw new CloneNotSupportedException(
					"This class does not implement the Cloneable interface.");
		}
	}

	public final String getAlgorithm() {
		return this.algorithm;
	}

	/**
	 * Compares two digests for equality. Does a simple byte compare. 
	 * @param digestA - one of the digests to compare. 
	 * @param digestB - the other digest to compare. 
	 * @return true if the digests are equal, false otherwise. 
	 */
	public static boolean isEqual(byte[] digestA, byte[] digestB) {
		// The same reference, including both null, counts as equal. A single null throws
		// NullPointerException. Lengths must match before any bytes are compared.
		if (digestA == digestB)
			return true;
		int len = digestA.length;
		if (len != digestB.length)
			return false;

		for (int i = 0; i < len; i++) {
			if (digestA[i] != digestB[i])
				return false;
		}
		return true;
	}

	/**
	 * 입력한 값을 해시값 형태로 리턴한다. 
	 */
	public byte[] digest() {
		return digestEngine();
	}
}
