/*
 * Holds a byte buffer that copies arrays on the way in and supports appending, in-place byte
 * replacement, Base64 conversion, and a two-bytes-per-byte text encoding with its inverse. The
 * buffer may be null, because several constructors and setBuffer variants leave it null on null,
 * empty or out-of-range input. empty() and the no-argument constructor give a zero-length array
 * instead, and getLength, equals, hashCode and toString treat both states alike. add builds a new
 * array each time rather than growing in place.
 */
package com.normerio.hsjpki.common.util;

import java.util.Arrays;

public final class ByteArray
{

	/**
	 * Public and returned as-is by getBuffer, so outside writes to the array change this object.
	 */
	public byte[] buffer;
	
	public ByteArray()
	{
		buffer = new byte[0];
	}
	
	/**
	 * A null array leaves buffer null, while an empty one gives a zero-length copy.
	 */
	public ByteArray(byte[] a)
	{
	    buffer = null;
		if(a == null)
			return;
		buffer = new byte[a.length];
		System.arraycopy(a, 0, buffer, 0, a.length);
	}
	
	/**
	 * Bytes come from String.getBytes() in the platform default charset; an empty string leaves
	 * buffer null.
	 */
	public ByteArray(String a)
	{
	    buffer = null;
		setBuffer(a);
	}
	
	public ByteArray(ByteArray a)
	{
		this.buffer = null;
		if(a.getLength() == 0)
			return;
		buffer = new byte[a.getLength()];
		System.arraycopy(a.getBuffer(), 0, this.buffer, 0, a.getLength());
	}
	
	/**
	 * Keeps only the low 8 bits of each char, so char 0x141 becomes byte 0x41.
	 */
	public ByteArray(char[] a)
	{
		this.buffer = null;
		if(a == null)
			return;
		buffer = new byte[a.length];
		for(int i = 0; i < a.length; i++)
			buffer[i] = (byte)a[i];
	}

	public void empty()
	{
		if(this.buffer != null)
			this.buffer = null;
		this.buffer = new byte[0];
	}

	public byte[] getBuffer()
	{
		if(this.buffer == null)
			return null;
		return this.buffer;
	}

	public int getLength()
	{
		if(this.buffer == null)
			return 0;
		return this.buffer.length;
	}

	/**
	 * Always returns 0; null or empty input leaves buffer null rather than zero-length.
	 */
	public int setBuffer(byte[] theBuffer)
	{
	    if(buffer != null)
			buffer = null;
		if(theBuffer == null)
			return 0;
		if(theBuffer.length <= 0)
			return 0;
	    this.buffer = new byte[theBuffer.length];
	    System.arraycopy(theBuffer, 0, this.buffer, 0, theBuffer.length);
		return 0;
	}

	/**
	 * Stores the decimal text of len, so 42 becomes the two bytes of "42", not a binary integer.
	 */
	public int setBuffer(int len)
	{
		return setBuffer(Integer.toString(len));
	}

	/**
	 * Copies from offset to the end: 10 bytes with offset 3 gives 7 bytes. An offset at or
	 * past the end leaves buffer null.
	 */
	public int setBuffer(byte[] theBuffer, int offset)
	{
		if(buffer != null)
			buffer = null;
		if(theBuffer.length <= 0)
			return 0;
		if(theBuffer.length - offset <= 0)
			return 0;
		this.buffer = new byte[theBuffer.length - offset];
		System.arraycopy(theBuffer, offset, this.buffer, 0, theBuffer.length - offset);
		return 0;
	}
	
	/**
	 * Copies length bytes starting at offset: 10, 3, 5 gives bytes 3 to 7. When fewer than
	 * length bytes remain, buffer is left null.
	 */
	public int setBuffer(byte[] theBuffer, int offset, int length)
	{
		if(buffer != null)
			buffer = null;
		if(theBuffer.length <= 0)
			return 0;
		if(theBuffer.length - offset <= 0)
			return 0;
		if(theBuffer.length - offset < length)
			return 0;
		this.buffer = new byte[length];
		System.arraycopy(theBuffer, offset, this.buffer, 0, length);
		return 0;
	}
	
	/**
	 * Unlike setBuffer(byte[]), empty input leaves a zero-length array, because empty() runs first
	 * and add then returns early.
	 */
	public int setBuffer(char[] buffer)
	{
		this.empty();
		this.add(buffer);
		return 0;
	}	
	
	public int setBuffer(Object buffer)
	{
		return setBuffer((byte[])buffer);
	}
	
	public int setBuffer(ByteArray a)
	{
		return setBuffer(a.getBuffer());
	}

	public int setBuffer(String theString)
	{
		return setBuffer(theString.getBytes());
	}
	
	public void add(ByteArray a)
	{
		if(a.getLength() <= 0)
			return;
		add(a.getBuffer());
	}

	public void add(byte[] a)
	{
		if(a.length <= 0)
			return;
		// A null buffer is treated as empty.
		if(buffer == null)
			buffer = new byte[0];
		// Allocates a fresh array of the combined length, e.g. 3 + 2 = 5 bytes, so references
		// taken earlier from getBuffer keep the old content.
		byte[] rv = new byte[buffer.length + a.length];
		System.arraycopy(buffer, 0, rv, 0, buffer.length);
		System.arraycopy(a, 0, rv, buffer.length, a.length);
		if(buffer != null)
			buffer = null;
		buffer = rv;
	}

	public void add(char[] a)
	{
		if(a.length <= 0)
			return;
		add(new ByteArray(a));
	}
	
	public void add(String a)
	{
		if(a.length() <= 0)
			return;
		add(a.getBytes());
	}
	
	public void format(String theString)
	{
		setBuffer(theString);
	}
	
	/**
	 * True only when the lengths match and every byte is equal; two empty arrays compare equal and
	 * a null argument throws.
	 */
	public static boolean compareBytes(byte[] buff1, byte[] buff2)
	{
		boolean rv = true;
		if(buff1.length == buff2.length)
		{
			for(int i = 0; i < buff1.length; i++)
				if(buff1[i] != buff2[i])
				{
					rv = false;
					break;
				}
		}
		else
			rv = false;
		return rv;
	}
	
	public void fromBase64(ByteArray thestring)
	{
		setBuffer( Base64.decode(thestring.toString()));
	}
	
	public void fromBase64(String thestring)
	{
		setBuffer( Base64.decode(thestring));
	}
	
	/**
	 * Binary data를 화면 문자열형태로 변환해주는 함수.
	 */
	
	public String toBase64(ByteArray thestring)
	{
        return Base64.encode(thestring.getBuffer());
	}
	
	public String toBase64()
	{
        return Base64.encode(buffer);
	}
	
	/**
	 * Compares against (byte)src, so only the low 8 bits of src and target count; an offset at or
	 * past the end changes nothing.
	 */
	public void replaceAll(char src, char target, int offset)
	{
		int len = getLength();
		if(offset >= len)
			return;
		for( int i = offset; i < len; i++)
            if(buffer[i] == (byte)src)
                buffer[i] = (byte)target;
	}
	
	public void replaceAll(byte src, byte target)
	{
		int len = getLength();
		for( int i = 0; i < len; i++)
            if(buffer[i] == src)
                buffer[i] = target;
	}
	
	/**
	 * Emits two output bytes per input byte, so n bytes give 2n. The high and low halves are
	 * looked up in separate tables, and an empty buffer gives an empty result.
	 */
	public ByteArray bin2str()
	{
        offset = 0;
        ByteArray ra = new ByteArray();
        int size     = getLength();
        if( size == 0 )
            return ra;
		int len = size + size;
		byte theBuffer[] = new byte[len];
		byte p[] = this.buffer;
        int l = size;
        byte table8[] = new byte[512];
        byte table[] = new byte[512];
        for( int i = 0; i < 512; i++ )
            table8[i] = table[i] = 48;
        table[0] = 48;
        table[1] = 49;
        table[2] = 50;
        table[3] = 51;
        table[4] = 52;
        table[5] = 53;
        table[6] = 54;
        table[7] = 55;
        table[8] = 56;
        table[9] = 57;
        table[10] = 97;
        table[11] = 98;
        table[12] = 99;
        table[13] = 100;
        table[14] = 101;
        table[15] = 102;
        table8[16] = 49;
        table8[32] = 50;
        table8[48] = 51;
        table8[64] = 52;
        table8[80] = 53;
        table8[96] = 54;
        table8[112] = 55;
        table8[128] = 56;
        table8[144] = 57;
        table8[160] = 97;
        table8[176] = 98;
        table8[192] = 99;
        table8[208] = 100;
        table8[224] = 101;
        table8[240] = 102;
 
        int b = 0;
        for( int y = 0; y < l; )
        {
            // Masking keeps the indices non-negative even for negative bytes: byte -1 gives
            // table8[0xF0] then table[0x0F].
            theBuffer[b++] = table8[p[y] & 0xf0];
            theBuffer[b++] = table[p[y] & 0xf];
            y++;
        }
        ra.setBuffer(theBuffer);
        return ra;		
	}
	
	/**
	 * Reads input in pairs, so 5 bytes give 2 output bytes and the last byte is ignored; fewer
	 * than 2 bytes give an empty result.
	 */
	public ByteArray str2bin()
	{
        ByteArray readText = new ByteArray();
		int len = getLength();
		len /= 2;
		if(len < 1)
			return readText;
		byte b[] = new byte[len];
        					
		byte p[]  = this.buffer;
        int table1[] = new int[128];
        int table2[] = new int[128];
        table1[49] = 1;
        table1[50] = 2;
        table1[51] = 3;
        table1[52] = 4;
        table1[53] = 5;
        table1[54] = 6;
        table1[55] = 7;
        table1[56] = 8;
        table1[57] = 9;
        table1[65] = 10;
        table1[66] = 11;
        table1[67] = 12;
        table1[68] = 13;
        table1[69] = 14;
        table1[70] = 15;
        table1[97] = 10;
        table1[98] = 11;
        table1[99] = 12;
        table1[100] = 13;
        table1[101] = 14;
        table1[102] = 15;
        table2[49] = 16;
        table2[50] = 32;
        table2[51] = 48;
        table2[52] = 64;
        table2[53] = 80;
        table2[54] = 96;
        table2[55] = 112;
        table2[56] = 128;
        table2[57] = 144;
        table2[65] = 160;
        table2[66] = 176;
        table2[67] = 192;
        table2[68] = 208;
        table2[69] = 224;
        table2[70] = 240;
        table2[97] = 160;
        table2[98] = 176;
        table2[99] = 192;
        table2[100] = 208;
        table2[101] = 224;
        table2[102] = 240;
		
		int y = 0, x = 0;
        for(int l = len; y < l;)
        {
            // Java evaluates the two p[x++] left to right, so the earlier byte goes through
            // table2. The pair 52, 49 gives 64 + 1 = 65, and a byte with no table entry adds 0.
            b[y++] = (byte)(table2[p[x++]] + table1[p[x++]]);
        }
        readText.setBuffer(b);
        return readText;
	}
	
	public int offset;
	/**
	 * Casting a byte to char sign-extends, so byte -1 becomes char 0xFFFF, not 0xFF; a null buffer
	 * gives an empty array.
	 */
	public char[] toChar()
	{
		char[] retval = new char[getLength()];
		for(int i = 0; i < retval.length; i++)
		{
			retval[i] = (char)buffer[i];
		}
		return retval;
	}

	/**
	 * Compares lengths and then bytes, so a null buffer equals a zero-length one.
	 */
	@Override
	public boolean equals(Object argo)
	{
		if(this == argo)
        {
            return true;
        } else
        if(argo instanceof ByteArray)
        {
			ByteArray arg = (ByteArray)argo;
            if(getLength() == arg.getLength())
            {
                boolean bool = true;
                byte p[] = arg.getBuffer();
                for(int t = 0, c = 0, b = getLength(); b-- != 0;)
                {
                    if(buffer[t++] != p[c++])
                    {
                        bool = false;
						break;
                    }
                }

                return bool;
            }
            return false;
        } else
        {
            return false;
        }
	}
	
	@Override
	public int hashCode()
	{
		// Length 0 maps to 0 rather than to Arrays.hashCode, which gives 1 for an empty array and
		// 0 for null. This keeps null and empty buffers, which equals treats as equal, at the same
		// hash.
		return getLength() == 0 ? 0 : Arrays.hashCode(buffer);
	}

	@Override
	public String toString() {
		if (buffer==null) {
			return new String();
		}
		return new String(buffer);
	}	
}
