/*
 * Pure-Java SHA-256-style digest. update fills a 64-byte buffer and feeds each full block to
 * processBlock. processBlock expands a 64-word schedule and mixes it into the eight-word state
 * over 64 rounds. digest pads the message, appends its bit length, writes the state big-endian
 * into 32 bytes, then resets, so one instance can hash many messages in turn. byteCount, state and
 * buffer are carried between calls, so update calls must come in message order.
 */
package com.aldetor.aaplus.android.client;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.Serializable;

public class Sha256Digest
		implements Serializable, Cloneable{
	/**
	 * Scratch space shared by the single-byte update and processBlock. Neither is copied by clone,
	 * and both are rebuilt in the new instance.
	 */
	public transient byte[] singleByte = new byte[1];

	public static final int BLOCK_SIZE = 64;
	public static final int DIGEST_SIZE = 32;
	public static final byte[] PADDING;
	public static final int[] ROUND_CONSTANTS = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};

	private int[] state;
	private byte[] buffer;
	private long byteCount;
	public transient int[] schedule = new int[64];

	public static int sigma0(int x) {
		return (rotateRight(x, 7) ^ rotateRight(x, 18) ^ unsignedShiftRight(x, 3));
	}

	public static int unsignedShiftRight(int x, int n) {
		return x >>> n;
	}

	/**
	 * Hashes "abc" and prints a fixed expected hex string next to the computed one so the two can
	 * be compared by eye. It returns the computed hex, or an "ERROR:" text if conversion fails.
	 */
	public static String runSelfTest() {
		Sha256Digest sha = new Sha256Digest();

		byte[] cipherText = sha.hashBytes("abc".getBytes(), "abc".length());

		try {
			System.out.println("abc=ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad");
			System.out.println("abc=" + HSJUtil.bin2str(cipherText));
		} catch (Exception nex) {
			nex.printStackTrace();
		}
		if (cipherText != null) {
			try {
				return HSJUtil.bin2str(cipherText);
			} catch (Exception nex) {
				nex.printStackTrace();
				return "ERROR:" + nex.toString();
			}
		}

		return "ERROR:NULL";
	}

	public static int majority(int x, int y, int z) {
		return x & z ^ x & y ^ y & z;
	}

	public static int smallSigma1(int x) {
		return (rotateRight(x, 17) ^ rotateRight(x, 19) ^ unsignedShiftRight(x, 10));
	}

	public static int bigSigma1(int x) {
		return (rotateRight(x, 6) ^ rotateRight(x, 11) ^ rotateRight(x, 25));
	}

	public static int bigSigma0(int x) {
		return (rotateRight(x, 2) ^ rotateRight(x, 13) ^ rotateRight(x, 22));
	}

	public static int rotateRight(int x, int n) {
		return x >>> n | x << 32 - n;
	}

	public static int choose(int x, int y, int z) {
		// Bitwise choice: takes each bit from y where x is 1, and from z where x is 0.
		return x & y ^ z & (x ^ 0xFFFFFFFF);
	}

	public final void clearBytes(byte[] block) {

		fillZero(block, 0, block.length);

	}

	/**
	 * Reads 64 bytes starting at bufOff as 16 big-endian words. Masking with 0xFF stops sign
	 * extension of the lower three bytes, and the top byte needs no mask because its extra bits
	 * shift out. Java int addition wraps modulo 2^32, which the round arithmetic relies on.
	 */
	public final void processBlock(byte[] buffer, int bufOff) {
		// message words are read big-endian
		for (int i = 0; i < 16; i++) {
			this.schedule[i] =
				buffer[(bufOff++)] << 24 | (buffer[(bufOff++)] & 0xFF) << 16 |
				(buffer[(bufOff++)] & 0xFF) << 8 | buffer[(bufOff++)] & 0xFF;
		}
		for (int i = 16; i < 64; i++) {
			this.schedule[i] =
			(smallSigma1(this.schedule[(i - 2)]) + this.schedule[(i - 7)] +
			sigma0(this.schedule[(i - 15)]) + this.schedule[(i - 16)]);
		}

		int a = this.state[0];
		int b = this.state[1];
		int c = this.state[2];
		int d = this.state[3];
		int e = this.state[4];
		int f = this.state[5];
		int g = this.state[6];
		int h = this.state[7];

		for (int t = 0; t < 64; t++) {
			int T1 = h + bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[t] + this.schedule[t];
			int T2 = bigSigma0(a) + majority(a, b, c);

			h = g;
			g = f;
			f = e;
			e = d + T1;
			d = c;
			c = b;
			b = a;
			a = T1 + T2;
		}

		// Adds this block's result into the running state, so every block builds on the one before
		// it.
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
		this.state[4] += e;
		this.state[5] += f;
		this.state[6] += g;
		this.state[7] += h;
	}

	public final void copyBytes(byte[] srcBuf, int srcOff, byte[] dstBuf, int dstOff, int length) {
		for (int i = 0; i < length; i++) {
			dstBuf[(dstOff + i)] = srcBuf[(srcOff + i)];
		}
	}

	public final void copyAllBytes(byte[] srcBuf, byte[] dstBuf) {
		for (int i = 0; i < srcBuf.length; i++) {
			dstBuf[i] = srcBuf[i];
		}
	}

	public final void clearWords(int[] block) {

		zeroWords(block, 0, block.length);

	}

	public final void zeroWords(int[] table, int offset, int size) {
		for (int i = offset; i < offset + size; i++) {
			table[i] = 0;
		}
	}

	public final void copyWords(int[] srcBuf, int srcOff, int[] dstBuf, int dstOff, int length) {
		for (int i = 0; i < length; i++) {
			dstBuf[(dstOff + i)] = srcBuf[(srcOff + i)];
		}
	}

	public final void copyAllWords(int[] srcBuf, int[] dstBuf) {
		for (int i = 0; i < srcBuf.length; i++) {
			dstBuf[i] = srcBuf[i];
		}
	}

	public final byte[] padAndFinalize() {
		byte[] bitLenWordsBE = new byte[8];
		// The bit length is taken before padding, because the update calls below also raise
		// byteCount.
		long bitLen = this.byteCount << 3;
		for (int i = 0; i < 8; i++) {
			bitLenWordsBE[(7 - i)] = ((byte) (int) (bitLen >>> 8 * i & 0xFF));
		}
		int lenOff = (int) (this.byteCount & 0x3F);

		// Pads so that the data plus 8 length bytes fill whole blocks. With 3 bytes hashed, lenOff
		// is 3 and padLen is 53, giving 3+53+8=64, one block. With 60 bytes, padLen is 120-60=60,
		// giving 60+60+8=128, two blocks.
		int padLen = lenOff < 56 ? 56 - lenOff : 120 - lenOff;

		// PADDING begins with a 0x80 byte followed by zeros, so only a prefix of it is used here.
		update(PADDING, 0, padLen);

		update(bitLenWordsBE, 0, 8);

		byte[] returnBuf = new byte[32];
		for (int i = 0; i < 32; i += 4) {
			int word = this.state[(i / 4)];
			returnBuf[i] = ((byte) (word >> 24));
			returnBuf[(i + 1)] = ((byte) (word >> 16));
			returnBuf[(i + 2)] = ((byte) (word >> 8));
			returnBuf[(i + 3)] = ((byte) word);
		}

		return returnBuf;
	}

	public int getDigestLength() {
		return 32;
	}

	public void reset() {
		this.byteCount = 0L;
		this.state[0] = 1779033703;
		this.state[1] = -1150833019;
		this.state[2] = 1013904242;
		this.state[3] = -1521486534;
		this.state[4] = 1359893119;
		this.state[5] = -1694144372;
		this.state[6] = 528734635;
		this.state[7] = 1541459225;

		clearBytes(this.buffer);
	}

	public final void fillZero(byte[] table, int offset, int size) {
		for (int i = offset; i < offset + size; i++) {
			table[i] = 0;
		}
	}

	public int getBlockLength() {
		return 64;
	}

	public void update(byte b) {
		this.singleByte[0] = b;
		update(this.singleByte, 0, 1);
	}

	public void update(byte[] in, int inOff, int len) {
		// byteCount modulo 64 is how many bytes already wait in buffer. For example, with 10
		// buffered and len 100, 54 bytes finish that block, no full block remains, and the last 46
		// bytes are buffered. The new byteCount is 110, and 110 mod 64 is 46, which matches.
		int bufLimited = (int) (this.byteCount & 0x3F);

		this.byteCount += len;

		int bufStart = bufLimited;
		int bufRemain = 64 - bufLimited;

		if (bufStart != 0) {
			if (bufRemain <= len) {
				copyBytes(in, inOff, this.buffer, bufStart, bufRemain);
				processBlock(this.buffer, 0);
				len -= bufRemain;
				inOff += bufRemain;
			} else {
				copyBytes(in, inOff, this.buffer, bufStart, len);
				len = 0;
			}

			if (len == 0)
				return;
		}

		// Full 64-byte blocks are processed straight from the input without copying.
		while (len >= 64) {
			processBlock(in, inOff);
			inOff += 64;
			len -= 64;
		}

		if (len > 0)
			copyBytes(in, inOff, this.buffer, 0, len);
	}

	public Sha256Digest() {
		this.buffer = new byte[64];

		this.state = new int[8];
		reset();
	}

	/**
	 * Copies the buffer, byteCount and state, so the clone can finish a digest without disturbing
	 * this instance.
	 */
	@Override
	public Object clone() {
		Sha256Digest st = new Sha256Digest();
		copyBytes(this.buffer, 0, st.buffer, 0, 64);
		st.byteCount = this.byteCount;
		copyWords(this.state, 0, st.state, 0, 8);
		return st;
	}

	public byte[] hashBytes(byte[] in, int len) {
		update(in, 0, len);
		return digest();
	}

	/**
	 * The reset after finalizing prepares the instance for a new message.
	 */
	public byte[] digest() {
		byte[] rv = padAndFinalize();
		reset();
		return rv;
	}

	static
	{
		PADDING = new byte[64];

		PADDING[0] = ((byte) 128);
	}
}
