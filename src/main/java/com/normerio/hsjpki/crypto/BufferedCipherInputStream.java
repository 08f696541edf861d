package com.normerio.hsjpki.crypto;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 =====================================================================================================
 = 프로그램명: BufferedCipherInputStream.java
 =
 = 기능: Cipher 알고리즘 연산을 위한 입력 스트림 클래스
 =====================================================================================================
 */
public class BufferedCipherInputStream extends FilterInputStream {

    public BufferedCipherInputStream(InputStream in, Cipher2 c) {
        // The default buffer is 1024 bytes, rounded down below to a multiple of the block size.
        this(in, c, 1024);
    }

	public BufferedCipherInputStream(InputStream in, Cipher2 c, int bufSize) {
        super(in);
        finished = false;
        cipher = c;

		// 버퍼 크기를 블록 크기의 배수로 맞춘다.
		if (bufSize < cipher.getBlockSize())
			bufSize = cipher.getBlockSize();
		else
			bufSize -= (bufSize % cipher.getBlockSize());

        // With block size 16 and bufSize 1000, 1000 % 16 = 8, so inBuf is 992 bytes. A bufSize of
        // 10 becomes 16.
        inBuf = new byte[bufSize];
    }

    public synchronized int read() throws IOException {
        while (outAvail <= 0) {
            if (fillBuffer() == -1) {
                return -1;
            }
        }
        outAvail--;
        // The mask keeps the value in 0..255, so byte 0xFF is not returned as -1, the
        // end-of-stream value.
        return outBuf[outPos++] & 0x00ff;
    }

    public synchronized int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    public int read(byte[] buf, int offset, int len)
        throws IOException {
		int nr = 0;

	    synchronized (this) {

			while (outAvail < len) { // 요청한 길이만큼 채워질 때까지 읽는다.
                if (outAvail > 0) { // 남아 있는 출력 데이터를 먼저 복사한다.
                    System.arraycopy(outBuf, outPos, buf, offset + nr, outAvail);
                    len -= outAvail;
                    nr += outAvail;
                    outAvail = 0;
                }

                if (fillBuffer() == -1) {
					// At end of stream, return what was already copied; -1 is returned only when
					// nothing was.
					if (nr == 0) {
						return -1;
					} else {
						return nr;
					}
                }
            }

            System.arraycopy(outBuf, outPos, buf, offset + nr, len);
            outAvail -= len;
            outPos += len;
            nr += len;
		}
        return nr;
    }

    /**
     * 입력 스트림에서 데이터를 읽어 암복호화한 결과로 출력 버퍼를 채운다.
     * @return 출력 버퍼에 채워진 크기, 스트림이 끝났으면 -1
     * @exception IOException
     */
    public final int fillBuffer() throws IOException {
        int i, num;
		int   err_count = 0; // 무한 loop에 빠지는 것을 막기 위해 error counter를 설정한다.

		if (finished) {
			return -1;
	}

		// read() call을 할 때 입력 스트림에서 블럭킹 걸린다면 이 메소드에서 오랫동안
		// block될 수도 있다.
		while (true) {
			num = in.read(inBuf, inCount, inBuf.length - inCount);
			// A zero-byte read is retried, and ten in a row end with EOFException.
			if (num == 0) {
				if (++err_count >= 10)
					throw new EOFException("입력 스트림에 가용한 데이터가 없습니다.");
			} else {
				break;
			}
		}
		// End of input sets finished, so doFinal runs once and every later call returns -1.
		if (num == -1) { // 스트림을 모두 읽었을 경우
			finished = true;
			num = 0;
        }

		inCount += num;

        try {
            if (finished) {
                outBuf = cipher.doFinal();
            } else {
                outBuf = cipher.update(inBuf, 0, inCount);
                inCount = 0;
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("암복호화 오류: " + e.toString());
        }
        // outBuf may be empty, in which case the read methods loop and call fillBuffer again.
        outAvail = outBuf.length;
        outPos = 0;

        return outAvail;
    }

    public synchronized int available() throws IOException {
        return outAvail;
    }

    public synchronized long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        byte[] dmy = new byte[(int)Math.min(n, inBuf.length)];
        int nr = read(dmy);
        return nr < 0 ? 0 : nr;
    }

	public Cipher2 cipher;
	public int inCount;
	public byte[] inBuf;
	public byte[] outBuf;
	public int outAvail, outPos;
	public boolean finished = false;

}
