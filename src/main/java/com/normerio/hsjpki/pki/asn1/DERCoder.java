package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DER (Distinguished Encoding Rules) 인코딩에 대한 인코딩/디코딩 기능을 제공하는 final class
 * @see ASN1 ASN1
 * @see ASN1Type ASN1Type
 */

public final class DERCoder {
	public static final int BUFFER_SIZE = 8 * 1024;
	public static final byte[] END_OF_CONTENTS = new byte[2];
	public static boolean DEBUG = false;
	
	public DERCoder() { }

	/**
	 * DER 형식으로 된 바이트 스트림을 읽어서 그 내용을 ASN.1 객체 형태로 반환한다.
	 * @param in 입력 스트림.
	 * @return DER 스트림을 디코딩하여 얻은 ASN.1 객체
	 * @throws IOException 입출력 오류.
	 * @throws ASN1Exception DER 인코딩 형식이 아니면 발생.
	 */
	public static ASN1 decode(InputStream in) throws ASN1Exception, IOException {
		ASN1 result;
		int[] nread = new int[1];
		result = readElement(new DERDecodeInputStream(in), nread);
		return result;
	}

	/**
	 * DER 복호화를 위해 바이트 스트림으로부터 다음 ASN.1 객체의 Tag, Length, Content를 읽어서 적재한다.
	 * @param in 입력 스트림(DERDecodeInputStream).
	 * @param nread 첫 번째 요소에 읽은 바이트 수가 기록될 배열.
	 * @return DER 스트림을 디코딩하여 얻은 ASN.1 객체
	 * @throws IOException 입출력 오류.
	 * @throws ASN1Exception 복호화 중 오류가 있을 경우 발생.
	 */
	public static ASN1 readElement(InputStream in, int[] nread) throws IOException, ASN1Exception {
		ASN1 result = null;
		try {
			int offset = ((DERDecodeInputStream) in).getPosition();
			int first = in.read();
			boolean constructed = false;
			if((first & 0x20) > 0) constructed = true;
			
			int classInt = 0;
			switch(first & 0xC0) {
				case 0x40:		classInt = 0x40; break;
				case 0x80:		classInt = 0x80; break;
				case 0xc0:		classInt = 0xc0; break;
			}
			int tagNumber = first & 0x1f;
			if(tagNumber == 0x1f) {
				tagNumber = 0;
				int b = 0;
				do {
					tagNumber = tagNumber << 7;
					b = in.read();
					if(b < 0) throw new IOException("태그를 읽는 중 스트림의 끝에 도달했습니다.");
					tagNumber |= (b & 0x7f);
				} while((b & 0x80) != 0);
			}
			int contentLen = readLength(in);
			if((DEBUG == true) && (contentLen < 0)) System.out.println("무한 길이 - 태그: " + tagNumber);
			// 태그 번호와 태그 클래스로 생성될 객체를 특정한다.
			ASN1Type asn1Type = new ASN1Type(tagNumber, "복호화된 값", classInt);
			
			try {
				result = ASN1Type.createInstance(asn1Type);
			} catch(InstantiationException e) {
				 if(classInt == 0x40 || classInt == 0xc0) {
					result = ASN1Type.createInstance(new ASN1Type(0, "알 수 없는 태그", 0));
				}
			}
			result.constructed = constructed;
			result.decode(in, contentLen);
			nread[0] = ((DERDecodeInputStream) in).getPosition() - offset;
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new ASN1Exception("ASN.1 생성 오류 발생!!");
		}
		return result;
	}

	/**
	 * 길이 값을 DER 규칙에 맞게 out 스트림에 바이너리로 쓴다.
	 * 메소드 호출 후 out 스트림에 다음을 기록함.
	 * i.) 무한(indefinite) 길이 객체: 0x80
	 * ii.) 128(0x80)이상: (0x80 | 길이 바이트 수) + 길이를 기록하며,
	 * iii.) 127이하: 그 길이를 직접 기록					예) 200 ==> 81C8
	 * @param comp 길이값을 바이너리로 쓸 대상 ASN.1 객체
	 * @param len 길이 값
	 * @param out 출력 스트림.
	 * @throws IOException 입출력 오류.
	 */
	public static void writeLength(ASN1 comp, int len, OutputStream out) throws IOException {
		if(comp != null && comp.isIndefinite()) {
			out.write(0x80);
			return;
		}		
		if(0 <= len && len <= 127) {
			out.write(len);
			return;
		}
		byte[] b = new byte[5];
		int count = 1;
		for(int i=3; i>=0; i--) {
			b[count] = (byte) (len >>> (i * 8));
			if((b[count] == 0) && (count == 1)) continue;
			count++;
		}
		b[0] = (byte) ((count - 1) | 0x80);
		out.write(b, 0, count);
	}

	/**
	 * tag 정보를 DER 규칙에 맞게 out 스트림에 바이너리로 쓴다.
	 * @param comp 태그값을 바이너리로 쓸 대상 ASN.1 객체
	 * @param out 출력 스트림.
	 * @throws IOException 입출력 오류.
	 */
	public static void writeTag(ASN1 comp, OutputStream out) throws IOException {
		int tagNumber = comp.getType().getTagNumber();
		int lastByte = tagNumber > 0x1e ? 0x1f : tagNumber;
		if(comp.isConstructed()) {
			lastByte |= 0x20;
		}
		lastByte |= comp.getType().getTagClass();		
		if(tagNumber > 0x1e) {
			int highByte = 0;
			do {				
				out.write(highByte | (tagNumber & 0x7f));
				tagNumber = tagNumber >>> 7;
				highByte = 0x80;
			} while(tagNumber != 0);
		}
		out.write(lastByte);
	}

	/**
	 * 한 개의 ASN.1 객체를 tag, length, content 요소를 포함하여 DER 규칙에 맞게 바이너리로 인코딩한다.
	 * 출력 스트림이 역순으로 기록하므로 content 다음에 length, tag 순서로 쓴다.
	 * @param comp 인코딩 대상 ASN.1 객체
	 * @param out 출력 스트림.
	 * @param headerOmitted true이면 length와 tag를 쓰지 않는다.
	 * @throws IOException 입출력 오류.
	 */
	public static void writeElement(ASN1 comp, OutputStream out, boolean headerOmitted) throws IOException {
		writePrefix(comp, out);			

		DEREncodeOutputStream dos = (DEREncodeOutputStream) out;
		int len = dos.size();		
		comp.encode(out, false);
		if(!headerOmitted) {
			writeLength(comp, dos.size() - len, out);
			writeTag(comp, out);			
		}
	}

	/**
	 * 한 개의 ASN.1 객체를 DER 규칙에 맞게 바이너리로 인코딩한다.
	 * @param comp 인코딩 대상 ASN.1 객체
	 * @param out 출력 스트림.
	 * @throws IOException 입출력 오류.
	 */
	public static void writeDer(ASN1 comp, OutputStream out) throws IOException {
		writeElement(comp, out, false);	
	}

	/**
	 * 스트림으로부터 길이를 읽어 반환한다. 무한(indefinite) 길이 형식이면 -1을 반환한다.
	 * @param in 입력 스트림.
	 * @return 길이값
	 * @throws IOException 입출력 오류.
	 * @throws ASN1Exception 오류가 있을 경우 발생.
	 */
	public static int readLength(InputStream in) throws IOException, ASN1Exception {
		int unsigned = in.read() & 0xff; // short length form - bit7 is 0 (zero)
		if(unsigned <= 127) return unsigned;
		if(unsigned == 128) {
			if(DEBUG == true) {
				System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
			}
			return -1;
		}
		unsigned &= 0x7f;
		if(unsigned > 4) {
			throw new ASN1Exception("너무 큰 ASN.1 객체입니다. 현재 길이 = " + unsigned);
		}
		int len = 0, b = 0;
		for(int i=unsigned-1; i>=0; i--) {
			b = in.read() & 0xff;
			len = (len << 8) | b;
		}
		if(len < 0) {
			throw new ASN1Exception("잘못된 ASN.1 길이 값입니다. 현재 길이 = " + len);
		}
		return len;
	}

	// 무한 길이 객체이면 종료 표시(00 00)를 쓴다.
	public static void writePrefix(ASN1 comp, OutputStream out) throws IOException {
		if(comp.isIndefinite()) out.write(END_OF_CONTENTS);
	}
	
	// 무한 길이 객체는 tag, 0x80, 내용, 종료 표시 순으로 쓰고, 그 외에는 DER 인코딩 결과를 쓴다.
	public static void writeEncoded(ASN1 comp, OutputStream out, boolean omitTagLength) throws IOException {
		if(comp.isIndefinite()) {
			if(!omitTagLength) {
				writeTag(comp, out); out.write(0x80);
			}
			comp.encode(out, true);
			if(!omitTagLength) {
				out.write(END_OF_CONTENTS);
			}
		}
		else out.write(DERCoder.encode(comp));
	}	

	public static ASN1 decode(byte[] der) throws ASN1Exception {
		ASN1 comp = null;
		int[] nread = new int[1];
		try {
			comp = readElement(new DERDecodeInputStream(new ByteArrayInputStream(der)), nread);
		} catch(IOException ioe) {
			throw new ASN1Exception("ASN.1 데이터 구조 읽기 오류: " + ioe);
		}
		return comp;
	} 
	
	public static byte[] encode(ASN1 comp) {
		DEREncodeOutputStream out = new DEREncodeOutputStream(BUFFER_SIZE);

		synchronized(comp) {
			try {
				writeElement(comp, out, false);
			} catch(IOException e) { }
		}
		return out.toByteArray();
	} 

	public static void writeFlushed(ASN1 comp, OutputStream out) throws IOException {
		writeEncoded(comp, out, false);
		out.flush();
	}	
}
