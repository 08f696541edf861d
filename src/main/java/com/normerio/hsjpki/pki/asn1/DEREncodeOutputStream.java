/*
 * Lets encoders write an element back to front: byte arrays are stored reversed and toByteArray
 * reverses the whole buffer. Chunks therefore come out in the reverse of their write order, each
 * in its own byte order. Writing {1,2} then {3} stores 2,1,3 and returns 3,1,2.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;

// 기록되는 바이트 배열을 역순으로 저장하고, toByteArray()에서 전체를 다시 뒤집어 반환한다.
public class DEREncodeOutputStream extends ByteArrayOutputStream {
	
	public final byte[] reverse(byte[] data) {
		for(int i=0, j=data.length-1; i<j; i++, j--) {
			byte tmp = data[i];
			data[i] = data[j];
			data[j] = tmp;
		}
		return data;
	}
	
	@Override
	public void write(int b) {
		super.write(b);
	}
	
	@Override
	public void write(byte[] b) {
		// Cloned so the caller's array is not reversed in place.
		byte[] tmp = (byte[]) b.clone();
		super.write(reverse(tmp), 0, tmp.length);
	}
	
	@Override
	public void write(byte[] b, int offset, int len) {
		byte[] tmp = new byte[len];
		copyBytes(b, offset, tmp, 0, len);
		super.write(reverse(tmp), 0, len);
	}

	public final void copyBytes(byte[] src, int srcStartPos, byte[] dest, int destStartPos, int len) {
		for(int i=0; i<len; i++) {
			dest[(destStartPos + i)] = src[(srcStartPos + i)];
		}
	}

	public DEREncodeOutputStream(int len) {
		super(len);
	}

	@Override
	public synchronized byte[] toByteArray() {
		byte[] arr = super.toByteArray();
		reverse(arr);
		return arr;
	}
}
