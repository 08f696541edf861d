package com.normerio.hsjpki.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 =====================================================================================================
 = 프로그램명: DigestingInputStream.java
 =
 = 기능: 입력 스트림에서 읽은 데이터로 Message Digest를 갱신하는 클래스
 =====================================================================================================
 */
public class DigestingInputStream extends FilterInputStream {

	/**
	 * 생성자. 생성될 때 입력 스트림과 Message Digest를 인자로 받아 맴버 변수에 저장한다.
	 * @param in
	 * @param mDigest
	 */
	public DigestingInputStream(InputStream in, MessageDigest mDigest) {
		super(in);
		setDigest(mDigest);
		// Digesting starts switched on. setUpdating(false) lets bytes pass through without
		// touching the digest.
		updating = true;
	}

	/**
	 * 입력 스트림에서 1바이트의 데이터를 읽는다.
	 * @return int
	 * @exception java.io.IOException
	 */
	public int read() throws IOException {
		int b = in.read();
		// A return of -1 marks end of stream and must not be fed to the digest as a byte.
		if (updating && b != -1) {
			digest.update((byte) b);
		}
		return b;
	}

	/**
	 * 만들어진 Message Digest 객체를 반환한다.
	 * @return MessageDigest
	 */
	public MessageDigest getDigest() {
		return digest;
	}

	/**
	 * 사용할 Message Digest 객체를 설정한다.
	 * @param digest
	 */
	public void setDigest(MessageDigest digest) {
		this.digest = digest;
	}

	/**
	 * 입력 스트림에서 최대 길이만큼 데이터를 읽는다.
	 * @return int
	 * @param bArray
	 * @param off
	 * @param len
	 * @exception java.io.IOException
	 */
	public int read(byte[] bArray, int off, int len) throws IOException {
		int bytes_read = in.read(bArray, off, len);
		// Only the bytes actually read are digested, so a count of 0 or -1 adds nothing.
		if (updating && bytes_read > 0) {
			digest.update(bArray, off, bytes_read);
		}
		return bytes_read;
	}

	/**
	 * 메시지 다이제스트의 갱신 여부를 설정한다.
	 * @param state
	 */
	public void setUpdating(boolean state) {
		updating = state;
	}

	public MessageDigest digest;
	public boolean updating;
}
