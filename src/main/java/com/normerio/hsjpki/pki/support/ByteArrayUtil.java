/*
 * Static helpers for copying, XOR-ing, comparing and zeroing arrays, and for packing int values
 * into big-endian or little-endian bytes and back. Every method works in place on arrays the
 * caller supplies, except copyOf, which allocates a new array. The loop-based methods do not check
 * offsets or lengths first. A range that runs past an array end therefore raises
 * ArrayIndexOutOfBoundsException partway through, after the earlier elements have already been
 * written.
 */
package com.normerio.hsjpki.pki.support;

public class ByteArrayUtil {

	/**
	 * dst must be at least as long as src; any dst elements past src.length are left unchanged.
	 */
	public static void copy(byte[] src, byte[] dst)
	{
		for (int i = 0; i < src.length; i++)
			dst[i] = src[i];
	}

	public static void copyRange(byte[] src, int srcOff, byte[] dst, int dstOff, int length)
	{
	    for (int i = 0; i < length; i++)
	    	dst[dstOff + i] = src[srcOff + i];
	}

	/**
	 * dst may be one of the source arrays, because each element is read before it is written at
	 * the same index, so in-place XOR works when dstOff equals that source's offset.
	 */
	public static void xor(byte[] buf1, int buf1Off, byte[] buf2, int buf2Off, byte[] dst, int dstOff, int length)
	{
		for (int i = 0; i < length; i++)
			dst[dstOff + i] = (byte) (buf1[buf1Off + i] ^ buf2[buf2Off + i]);
	}

	public static boolean arrayEquals(byte[] buf1, byte[] buf2)
	{
		// Arrays of different lengths are unequal without any content being compared; two empty
		// arrays are equal, since rangeEquals with a length of 0 returns true.
		if (buf1.length != buf2.length)
			return false;
		return rangeEquals(buf1, 0, buf2, 0, buf1.length);
	}

	public static boolean rangeEquals(byte[] buf1, int buf1Off, byte[] buf2, int buf2Off, int length)
	{
		// Stops at the first differing byte.
		for (int i = 0; i < length; i++)
			if (buf1[buf1Off + i] != buf2[buf2Off + i])
				return false;
		return true;
	}

	public static void xorWhole(byte[] buf1, byte[] buf2, byte[] dst)
	{
	    // The length comes from buf1, so buf2 and dst must each be at least that long.
	    xor(buf1, 0, buf2, 0, dst, 0, buf1.length);
	}

	public static void intsToBytesBigEndian(int[] src, int srcOff, byte[] dst, int dstOff, int length)
	{
		// Each int fills four bytes at dstOff + 4*i, most significant first: 0x01020304 becomes 01
		// 02 03 04.
		for (int i = 0; i < length; i++)
		{
	        dst[dstOff + (i << 2)] = (byte) (src[srcOff + i] >>> 24);
	        dst[dstOff + (i << 2) + 1] = (byte) (src[srcOff + i] >>> 16);
	        dst[dstOff + (i << 2) + 2] = (byte) (src[srcOff + i] >>> 8);
	        dst[dstOff + (i << 2) + 3] = (byte) (src[srcOff + i]);
		}
	}

	public static void intsToShortBytesBigEndian(int[] src, int srcOff, byte[] dst, int dstOff, int length)
	{
		// Only the low 16 bits of each int are kept: 0x12345 becomes 23 45.
		for (int i = 0; i < length; i++)
		{
	        dst[dstOff + (i << 1)] = (byte) (src[srcOff + i] >>> 8);
	        dst[dstOff + (i << 1) + 1] = (byte) (src[srcOff + i]);
		}
	}

	public static void intsToShortBytesLittleEndian(int[] src, int srcOff, byte[] dst, int dstOff, int length)
	{
	    for (int i = 0; i < length; i++)
	    {
	        // The low byte goes first here: 0x1234 becomes 34 12.
	        dst[dstOff + (i << 1) + 1] = (byte) (src[srcOff + i] >>> 8);
	        dst[dstOff + (i << 1)] = (byte) src[srcOff + i];
	    }
	}

	public static void intsToBytesLittleEndian(int[] src, int srcOff, byte[] dst, int dstOff, int length)
	{
		for (int i = 0; i < length; i++)
	    {
	        dst[dstOff + (i << 2)] = (byte) src[srcOff + i];
	        dst[dstOff + (i << 2) + 1] = (byte) (src[srcOff + i] >>> 8);
	        dst[dstOff + (i << 2) + 2] = (byte) (src[srcOff + i] >>> 16);
	        dst[dstOff + (i << 2) + 3] = (byte) (src[srcOff + i] >>> 24);
	    }
	}

	public static void bytesToIntsBigEndian(byte[] src, int srcOff, int[] dst, int dstOff, int length)
	{
	    for (int i = 0; i < length; i++)
	    {
	        // Each byte is masked with 0xFF so that a negative byte does not sign-extend into the
	        // higher bits: FF 00 00 01 gives 0xFF000001.
	        dst[dstOff + i] = (src[srcOff + (i << 2)] & 0xFF) << 24 | (src[srcOff + (i << 2) + 1] & 0xFF) << 16
	                | (src[srcOff + (i << 2) + 2] & 0xFF) << 8 | (src[srcOff + (i << 2) + 3] & 0xFF);
	    }
	}

	public static void bytesToIntsLittleEndian(byte[] src, int srcOff, int[] dst, int dstOff, int length)
	{
	    // The top byte needs no mask, because shifting it left by 24 pushes its sign-extension
	    // bits out of the int.
	    for (int i = 0; i < length; i++)
	    	dst[dstOff + i] = (src[srcOff + (i << 2)] & 0xFF) | (src[srcOff + (i << 2) + 1] & 0xFF) << 8
	                | (src[srcOff + (i << 2) + 2] & 0xFF) << 16 | src[srcOff + (i << 2) + 3] << 24;
	}

	public static void bytesToUnsignedShortsBigEndian(byte[] src, int srcOff, int[] dst, int dstOff, int length)
	{
		// Results lie in 0..65535 because both bytes are masked; 80 01 gives 32769.
		for (int i = 0; i < length; i++)
	        dst[dstOff + i] = (src[srcOff + (i << 1)] & 0xFF) << 8 | (src[srcOff + (i << 1) + 1] & 0xFF);
	}

	public static void bytesToUnsignedShortsLittleEndian(byte[] src, int srcOff, int[] dst, int dstOff, int length)
	{
	    for (int i = 0; i < length; i++)
	        dst[dstOff + i] = (src[srcOff + (i << 1)] & 0xff) | (src[srcOff + (i << 1) + 1] & 0xff) << 8;
	}

	public static void copy(int[] src, int[] dst)
	{
		for (int i = 0; i < src.length; i++)
			dst[i] = src[i];
	}

	public static void copyRange(int[] src, int srcOff, int[] dst, int dstOff, int length)
	{
	    for (int i = 0; i < length; i++)
	    	dst[dstOff + i] = src[srcOff + i];
	}

	public static byte[] copyOf(final byte[] src, final int length)
	{
		// Bytes past src.length stay zero and bytes past length are dropped: a 3-byte src with
		// length 5 yields those 3 bytes followed by two zeros.
		final byte[] dst = new byte[length];
		System.arraycopy(src, 0, dst, 0, Math.min(length, src.length));
		return dst;
	}

	// 주어진 범위의 버퍼를 0으로 처리
	public static void clearRange(byte[] buf, int offset, int length)
	{
		// Zeroes buf[offset] through buf[offset + length - 1]; a length of 0 changes nothing.
		for (int i = offset; i < offset + length; i++)
			buf[i] = 0;
	}

	// 버퍼의 전 범위에 대해 0으로 처리
	public static void clear(int[] buf)
	{
		// Resolves to the int[] overload of clearRange.
		clearRange(buf, 0, buf.length);
	}

	// 주어진 범위의 버퍼를 0으로 처리
	public static void clearRange(int[] buf, int offset, int length)
	{
		for (int i = offset; i < offset + length; i++)
			buf[i] = 0;
	}

	// 버퍼의 전 범위에 대해 0으로 처리
	public static void clear(byte[] buf)
	{
	    clearRange(buf, 0, buf.length);
	}
	
}
