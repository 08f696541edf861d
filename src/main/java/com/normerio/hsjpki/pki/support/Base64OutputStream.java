package com.normerio.hsjpki.pki.support;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>An {@link OutputStream} which encodes the byte data written to it
 * as printable Base64 data and writes it to the underlying stream.</p>
 */

public class Base64OutputStream extends FilterOutputStream {

	public static final int BUFFER_SIZE = 1024 * 80;

	public static final byte[] ALPHABET = {(byte) 'A', (byte) 'B',
            (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I',
            (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
            (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k',
            (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
            (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y',
            (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
            (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/', (byte) '='};

	/** CR LF, written between encoded lines. */
	public static final byte[] LINE_SEPARATOR = {13, 10};

	/** Number of encoded characters on the current line. */
	public int column;

	/** Temporary buffer for single-byte 'write's. */
	public byte[] singleByte = new byte[1];

	/** Buffers input data before it is encoded. */
	public byte[] buffer = new byte[BUFFER_SIZE];

	/** The number of valid bytes in the buffer. */
	public int bufferCount = -1;

	/** Bytes kept at the start of the buffer for the next write or flush. */
	public int leftover = 0;

	/** Whether to add a CR LF after every 64 encoded characters. */
	public boolean addCr;

	/**
	 * A new <tt>Base64OutputStream</tt> object to write encoded
	 * data to the specified underlying output stream.
	 */
	public Base64OutputStream(OutputStream out) {
		super(out);
		addCr = false;
		column = 0;
	}

	/**
	 * A new <tt>Base64OutputStream</tt> object to write encoded data to
	 * the specified underlying output stream.
	 *
	 * @param doBreakLines  pass in <tt>true</tt> to add a CR LF
	 *                      sequence every 64 characters of BASE64
	 *                      output.
	 */
	public Base64OutputStream(OutputStream out, boolean doBreakLines) {
		super(out);
		addCr = doBreakLines;
		column = 0;
	}

	/**
	 * As per {@link OutputStream#write}.
	 *
	 * <p>Encodes the byte as Base64 and writes it to the underlying output stream.
	 */
	@Override
	public synchronized void write(int b) throws IOException {
		singleByte[0] = (byte) b;
		encode(singleByte, 0, 1);
	}

	/** As per {@link OutputStream#write}. */
	@Override
	public synchronized void write(byte[] data, int start, int stop) throws IOException {
		encode(data, start, stop);
	}

	public final void encode(byte[] data, int start, int stop) throws IOException {
		int nextSixtet;
		int dataLength = stop;
		int start2 = start;
		while (dataLength > 0) {
			bufferCount = Math.min(BUFFER_SIZE - leftover, dataLength);
			System.arraycopy(data, start2, buffer, leftover, bufferCount);
			dataLength -= bufferCount;
			start2 += bufferCount;
			bufferCount += leftover;
			nextSixtet = 0;
			leftover = 0;
			while (nextSixtet + 2 < bufferCount) {
				int sextet1 = sextet1(buffer, nextSixtet);
				int sextet2 = sextet2(buffer, nextSixtet);
				int sextet3 = sextet3(buffer, nextSixtet);
				int sextet4 = sextet4(buffer, nextSixtet);
				if (addCr) {
					switch(column) {
					case 61:
						out.write(ALPHABET[sextet1]);
						out.write(ALPHABET[sextet2]);
						out.write(ALPHABET[sextet3]);
						out.write(LINE_SEPARATOR);
						out.write(ALPHABET[sextet4]);
						column = 1;
						break;
					case 62:
						out.write(ALPHABET[sextet1]);
						out.write(ALPHABET[sextet2]);
						out.write(LINE_SEPARATOR);
						out.write(ALPHABET[sextet3]);
						out.write(ALPHABET[sextet4]);
						column = 2;
						break;
					case 63:
						out.write(ALPHABET[sextet1]);
						out.write(LINE_SEPARATOR);
						out.write(ALPHABET[sextet2]);
						out.write(ALPHABET[sextet3]);
						out.write(ALPHABET[sextet4]);
						column = 3;
						break;
					case 64:
						out.write(LINE_SEPARATOR);
						out.write(ALPHABET[sextet1]);
						out.write(ALPHABET[sextet2]);
						out.write(ALPHABET[sextet3]);
						out.write(ALPHABET[sextet4]);
						column = 4;
						break;
					default:
						out.write(ALPHABET[sextet1]);
						out.write(ALPHABET[sextet2]);
						out.write(ALPHABET[sextet3]);
						out.write(ALPHABET[sextet4]);
						column += 4;
						break;
					}
				} else {
					out.write(ALPHABET[sextet1]);
					out.write(ALPHABET[sextet2]);
					out.write(ALPHABET[sextet3]);
					out.write(ALPHABET[sextet4]);
				}
				nextSixtet += 3;
			}
			leftover = bufferCount - nextSixtet;
			int zeroByteNum = 3;
			while (zeroByteNum > 0 && nextSixtet < bufferCount) {
				buffer[(3 - zeroByteNum)] = buffer[nextSixtet++];
				zeroByteNum--;
			}
			while (zeroByteNum > 0) {
				buffer[(3 - zeroByteNum)] = (byte)'\u0000';
				zeroByteNum--;
			}
		}
	}

	public final int sextet1(byte[] bytes, int where) {
		return (bytes[where] & 252) >> 2;
	}

	public final int sextet2(byte[] bytes, int where) {
		return ((bytes[where] & 3) << 4) |
		       ((bytes[(where + 1)] & 240) >>> 4);
	}

	public final int sextet3(byte[] bytes, int where) {
		return ((bytes[(where + 1)] & 15) << 2) |
		       ((bytes[(where + 2)] & 192) >>> 6);
	}

	public static final int sextet4(byte[] bytes, int where) {
		return bytes[(where + 2)] & 63;
	}

	/** Writes the remaining bytes with '=' padding; does not flush the underlying stream. */
	@Override
	public void flush() throws IOException {
		if (leftover == 1) {
			out.write(ALPHABET[sextet1(buffer, 0)]);
			out.write(ALPHABET[sextet2(buffer, 0)]);
			out.write((byte)61);
			out.write((byte)61);
		} else if (leftover == 2) {
			out.write(ALPHABET[sextet1(buffer, 0)]);
			out.write(ALPHABET[sextet2(buffer, 0)]);
			out.write(ALPHABET[sextet3(buffer, 0)]);
			out.write((byte)61);
		}
		leftover = 0;
	}
}
