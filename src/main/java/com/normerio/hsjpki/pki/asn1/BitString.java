package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* ASN.1 BIT STRING 타입 <br>
*
* 내용은 바이트 배열과 마지막 바이트의 패딩 비트 수로 구성됩니다.
*/

public class BitString extends ASN1 {
	public byte[] bytes;
	public int padBits;

	public BitString(){
		super();
		type = ASN1Type.bitStringType;
		bytes = null;
	}

	
	public BitString(boolean[] binaryArray){
		this();
		int len = binaryArray.length;	
		// Counts the unused low bits of the last byte. For example, 10 bits give padBits 6 and 2
		// bytes.
		padBits = (8 - (len % 8)) % 8;		// get padBits
		bytes = new byte[(len + 7) / 8];
		
		int i;
		for (i = 0; i < len; i++){
			// Bits enter each byte at the least significant end and are pushed up as more bits
			// arrive.
			bytes[i / 8] = (byte)(bytes[i / 8] << 1);
			if (binaryArray[i]){
				bytes[i / 8]++;
			}
		}
		if (padBits > 0){					// pad the BIT STRING
			// Moves the bits of a partial last byte to the top. For example, trailing bits "01"
			// become 0x40.
			bytes[i / 8] = (byte) (bytes[i / 8] << padBits);
		}
	}

	
	/**
	* text로 BIT STRING을 생성.<br>
	* (사람이 읽을 수 있는 형태).
	*/

	public BitString(String binaryString){
		this();
		int len = binaryString.length();
		padBits = (8 - (len % 8))%8;
		bytes = new byte[(len + 7) / 8];
		int i;
		for (i = 0; i < len; i++){
			bytes[i / 8] = (byte) (bytes[i / 8] << 1);
			if (binaryString.charAt(i) == '1'){
				bytes[i / 8]++;
			}
		}
		if (padBits > 0){					// pad the BIT STRING
			bytes[i / 8] = (byte) (bytes[i / 8] << padBits);
		}
	}

	/**
	* BIT STRING을 비트 문자열로 반환.<br>
	* (사람이 읽을 수 있는 형태, ex 100010100).<br>
	* 패딩은 제거됨
	*/

	public String toBinaryString(){
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < (bytes.length - 1); i++){
			for (int j = 7; j >= 0; j--){
				if ((bytes[i] & (1 << j)) != 0){
					s.append('1');
				} 
				else {
					s.append('0');
				}
			}
		}
		// The last byte contributes only bits 7 down to padBits, which drops the padding.
		for (int i = 7; i >= padBits; i--){
			if ((bytes[bytes.length - 1] & (1 << i)) != 0){
				s.append('1');
			} 
			else {
				s.append('0');
			}
		}
		return s.toString();
	}

	
	public BitString(byte[] b){
		this();
		bytes = b;
		// Assumes the array holds whole bytes only.
		padBits = 0;
	}


	public BitString(byte[] b, int pad){
		this();
		bytes = b;
		padBits = pad;
	}

	
	@Override
	public void decode(InputStream dis, int length) throws IOException {
		if (length < 1){
			throw new IOException("BIT STRING 길이 오류: " + length);
		}
		// The first content octet is the pad count. The remaining length-1 octets are the bits.
		padBits = dis.read();
		if (padBits < 0){
			throw new EOFException();
		}
		bytes = readContent(dis, length - 1);
	}

	private static byte[] readContent(InputStream dis, int contentLength) throws IOException {
		// The buffer grows with the bytes actually received instead of allocating the declared
		// length up front. A length of 0 yields an empty array.
		byte[] chunk = new byte[Math.min(contentLength, 8192)];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
		int remaining = contentLength;
		// read may return fewer bytes than asked, so this loops until the full length arrives or
		// the stream ends.
		while (remaining > 0){
			int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0){
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	// 패딩 비트 수가 내용의 첫 바이트로 온다.
	@Override
	public void writeContent(OutputStream dos) throws IOException {
		// Without a header the DER encoder's stream keeps writes in reverse order, so the bytes go
		// first there and the pad-bit count ends up in front of them.
		if (headerWritten) {
			dos.write(padBits);
			dos.write(bytes);
		} else {
			dos.write(bytes);
			dos.write(padBits);
		}
	}	

	/**
	* BIT STRING을 바이트 배열로 넣음.
	*/		

	@Override
	public void setValue(Object obj) {
		// Only the bytes are replaced; padBits keeps its previous value.
		bytes = (byte[]) obj;
	}

	/**
	* 마지막 바이트의 패딩 비트 수를 얻는다.
	* 
	* @return # of pad bits 패딩부분 비트 수
	*/	

	public int getPadBits(){
		return padBits;
	}

	/**
	* BIT STRING을 얻는다.(바이트 배열의 형태로)
	* @return byte[]
	*/	

	@Override
	public Object getValue() { return bytes; }
	
	@Override
	public String toString(){
		return super.toString() + bytes.length + " 바이트(" + padBits + " 비트 패딩 포함)";
	}
}
