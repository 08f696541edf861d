package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.pki.support.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Holds a decoded root and the bytes it came from, or the bytes it was encoded to. Input may be
 * binary or PEM.
 */
public class ASN1Info {

	/** 읽어들인 바이트를 모두 기록하는 입력 스트림. */
	public class RecordingInputStream extends FilterInputStream {

		/**
		 * 8192 is only the initial capacity; the buffer grows as needed.
		 */
		public ByteArrayOutputStream recorded = new ByteArrayOutputStream(8192);

		public RecordingInputStream(InputStream in) {
			super(in);
		}

		public int read() throws IOException {
			int data = in.read();
			if (data != -1) {
				recorded.write(data);
			}
			return data;
		}

		public int read(byte[] buff, int offset, int size) throws IOException {
			int len = in.read(buff,offset,size);
			// Only positive counts are recorded, so end of stream (-1) and empty reads add
			// nothing.
			if (len > 0) {
				recorded.write(buff,offset,len);
			}
			return len;
		}

		public byte[] getRecorded() {
			return recorded.toByteArray();
		}

	}

	/** 바이너리 형식. */
	public static final int FORMAT_BINARY = 1;

	/** PEM 형식. */
	public static final int FORMAT_PEM = 2;

	public ASN1 root;

	public byte[] encoded;

	/** ASN.1 객체를 저장한 데이터의 형식. */
	public int format = FORMAT_BINARY;

	/**
	 * Each nesting level adds four spaces of indent. A null component yields an empty string. An
	 * ASN1Exception while walking children is rethrown unchecked.
	 */
	public static String toIndentedString(ASN1 component, String indent) {

		// 변수 선언
		StringBuffer buff;
		String nextIndent = indent + "    ";

		// 초기화
		if (component == null) {
			nextIndent.substring(2);
			return "";
		}

		buff = new StringBuffer(component.toString());
		buff.append("\n");

		if (component instanceof Constructed) {
			try {
				for (int i=0; i<component.countComponents(); i++) {
					buff.append(nextIndent).append(toIndentedString(component.getComponent(i),nextIndent));
				}
			} catch (ASN1Exception ex) {
				throw new RuntimeException(ex.toString());
			}
		}

		nextIndent.substring(2);
		return buff.toString();

	}

	/** 기본 생성자. */
	public ASN1Info() {
		super();
	}

	/**
	 * ASN.1 구조체를 생성한다.
	 * 주어진 ASN1 인스턴스로부터 ASN.1 구조체를 생성한다.
	 *
	 * @param component ASN1 구조체의 근간
	 */
	public ASN1Info(ASN1 component) throws ASN1Exception {
		super();
		root = component;
		// encoded is computed once here, so later changes to component are not reflected in
		// getEncoded().
		encoded = DERCoder.encode(component);
	}

	/**
	 * 스트림으로부터 ASN.1 구조체를 생성한다.
	 * 주어진 스트림으로부터 구조체를 읽어들어서 생성한다. 스트림은 DER/BER 부호형식을 가져야 한다.
	 *
	 * @param input 데이터를 구성하는 스트림
	 */
	public ASN1Info(InputStream input) throws IOException, ASN1Exception {
		super();
		parse(input);
	}

	/**
	 * 바이트 배열로부터 ASN.1 구조체를 생성한다.
	 * 주어진 배열로부터 구조체를 구성한다. 배열은 DER/BER 부호형식을 가져야 한다.
	 *
	 * @param encoded 부호화된 ASN.1 구조체
	 */
	public ASN1Info(byte[] encoded) throws ASN1Exception {
		super();
		try {
			parse(new ByteArrayInputStream(encoded));
		} catch (IOException ex) {
			// Any IOException from an in-memory stream is reported as an unexpected end of data.
			throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}
	}

	/**
	 * Reads length octets at offset, stores the index of the first content byte in offByTag[0] and
	 * returns the content length. Example: 82 01 00 gives 256 with offByTag[0] = offset + 3.
	 */
	public final int readLength(byte[] buff, int offset, int[] offByTag) throws ASN1Exception {

		// 변수 선언
		int first,len,index,cnt;
		index = offset;

		if (index < 0 || index >= buff.length) {
			throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}

		first = buff[index++] & 0xFF;

		if (first <= 0x7F) { // 길이값 1 바이트
			offByTag[0] = index;
			return first;
		} else if (first == 0x80) { // ASN.1 무한 길이(Indefinite length) 형식
			offByTag[0] = index;
			int i;
			try {
				// 끝을 나타내는 두 개의 0 바이트를 찾는다
				for (i=index; ;) {
					if (buff[i] == 0) {
						if (buff[i+1] == 0) {
							break;
						} else {
							i++;
						}
					} else {
						i++;
					}
				}
					len = i - index;
			} catch (Exception ex) {
				throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식에 대한 복호화 오류 발생!");
			}
			return len;
		} else { // 길이값 첫 바이트는 값을 표현한 바이트의 길이
			len = 0;
			cnt = first & 0x7F;
			// More than four length octets cannot fit an int.
			if (cnt > 4) {
				throw new ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
			}
			// Ensures all announced length octets are present before reading them.
			if (cnt > buff.length - index) {
				throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
			}
			while (--cnt >= 0) {
				len = len << 8;
				len |= (buff[index++] & 0xFF);
			}
			// Four octets with the top bit set overflow to a negative int.
			if (len < 0) {
				throw new ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
			}
			offByTag[0] = index;	// offset 설정
			return len;
		}

	}

	public final void parse(InputStream input) throws IOException, ASN1Exception {

		// 스트림을 Push-back 스트림으로 변환
		PushbackInputStream pis = new PushbackInputStream(input,20);
		Base64InputStream pem = null;
		boolean isPEM = false;
		boolean hasHeader = false;

		// 안쪽 버퍼 읽어들이기
		int b;
		byte[] innerBuffer = new byte[10];
		// The first ten bytes are compared with the PEM armour prefix.
		int filled = 0, got;
		while (filled < innerBuffer.length && (got = pis.read(innerBuffer, filled, innerBuffer.length - filled)) > 0) {
			filled += got;
		}
		String strBuff = new String(innerBuffer, 0, filled);
		if (strBuff.equals("-----BEGIN")) { // PEM 형식?
			// Skips the rest of the header line. After a CR, one more byte is read to consume the
			// LF of a CRLF.
			while (true) {
				b = pis.read();
				if (b == 0x0D || b == 0x0A || b == -1) break;
			}
			if (b == 0x0D) {
				pis.read();
			}
			pem = new Base64InputStream(pis);
			isPEM = true;
			hasHeader = true;
			format = FORMAT_PEM;
		}

		if (!isPEM) {
			// 원상복귀한 후에 소스 스트림 직접 이용
			pis.unread(innerBuffer, 0, filled);
			b = pis.read();
			pis.unread(b);

			// 첫 바이트가 대문자 A~M이거나 소문자 g~z 로 시작하면 PEM 형식으로 간주
			if ((b >= 0x41 && b <= 0x4D) || (b >= 0x67 && b <= 0x7A)) {
				pem = new Base64InputStream(pis);
				isPEM = true;
				format = FORMAT_PEM;
			} else {
				format = FORMAT_BINARY;
			}

		}

		InputStream srcStream = isPEM ? pem : pis;

		// 복호화
		try {
			RecordingInputStream ris = new RecordingInputStream(srcStream);
			root = DERCoder.decode(ris);	// 인코딩 값 복원
			// encoded holds exactly the bytes the decoder pulled from srcStream. Anything left
			// unread is not included.
			encoded = ris.getRecorded();
		} catch (ASN1Exception ex) {	// ASN.1 오류가 발생한 경우
			// Cleared so no result from an earlier parse survives a failure.
			root = null;			// 내부 변수 초기화
			encoded = null;
			throw ex;
		}

		// PEM 헤더가 있었던 경우 푸터 줄을 건너뛴다
		if (hasHeader) {

			// Consumes ten bytes, then the remainder of the line including its CR/LF.
			pis.skip(10);
			while (true) {
				b = pis.read();
				if (b == 0x0D || b == 0x0A || b == -1) break;
			}
			if (b == 0x0D) {
				pis.read();
			}

		}

	}

	/**
	 * 최상위 SEQUENCE 내부에서 처음 나타나는 SEQUENCE 의 인코딩 바이트 배열을 반환한다.
	 *
	 * @return 복사된 SEQUENCE 인코딩 바이트 배열
	 */
	public byte[] getSequenceBytes() throws ASN1Exception {

		// 변수 선언
		int offset,position,length;
		int[] offByTag;

		// 초기화
		offset = position = 0;
		offByTag = new int[1];

		// encoded must start with 0x30 and use a definite length.
		if (encoded.length < 2) {
			throw new ASN1Exception("SEQUENCE 타입의 객체가 아닙니다.");
		}

		if (encoded[offset] != ASN1Constant.sequenceTag + ASN1Constant.constructedFlag) {
			throw new ASN1Exception("SEQUENCE 타입의 객체가 아닙니다.");
		}

		if ((encoded[++offset] & 0xFF) == 0x80) {	// 길이값이 무한 길이 형식인가 하면...
			throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식은 지원하지 않습니다.");
		} else if ((encoded[offset] & 0xFF) > 0x80) {
			// Long form: the low bits give the number of length octets. position then becomes the
			// first content byte; for example 30 82 01 00 gives 4.
			position = encoded[offset] & 0x7F;
		}
		position += 2;

		// Steps over whole elements until one with tag 0x30 is found.
		while (true) {
			if (position >= encoded.length) {
				throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
			}
			if (encoded[position] == ASN1Constant.sequenceTag + ASN1Constant.constructedFlag) {
				break;
			}
			length = readLength(encoded,position + 1,offByTag);
			if (length > encoded.length - offByTag[0]) {
				throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
			}
			position = offByTag[0] + length;
		}
		length = readLength(encoded,position + 1,offByTag);
		if (length > encoded.length - offByTag[0]) {
			throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}
		// Adds the header size to the content. Example: tag at 4, offByTag[0] = 6, content length
		// 3 gives 3 + 6 - 4 = 5 bytes.
		length = length + offByTag[0] - position;
		byte[] seq = new byte[length];
		System.arraycopy(encoded,position,seq,0,length);

		return seq;

	}

	/**
	 * ASN.1 구조체의 데이터를 출력 스트림으로 출력한다.
	 *
	 * @param out 쓰기를 위해 사용될 출력 스트림
	 */
	public void writeTo(OutputStream out) throws IOException {
		// Writes the stored bytes; root is not re-encoded.
		byte[] content = getEncoded();
		out.write(content);
	}

	/**
	 * ASN.1 구조체의 근간 구성 요소를 반환한다.
	 *
	 * @return 구조체의 구성요소중 근간(Root)을 이루는 구성요소
	 */
	public ASN1 getRoot() {
		return root;
	}

	/**
	 * ASN.1 구조체의 루트 SEQUENCE 내 구성 요소의 갯수를 구한다.
	 * ASN.1 구조체의 근간 구성요소가 SEQUENCE 타입인 경우, 이 메소드를 통해 하위 구성요소의 갯수를 확인할 수 있다.
	 *
	 * @return 루트 SEQUENCE 에 포함된 구성요소 갯수
	 */
	public int countComponents() throws ASN1Exception {
		// Root types that do not override countComponents throw ASN1Exception.
		return root.countComponents();
	}

	/**
	 * ASN.1 구조체의 루트 SEQUENCE 하위 항목 중 인덱스에 해당하는 구성요소를 구한다.
	 * ASN.1 구조체의 근간 구성요소가 SEQUENCE 타입인 경우, 이 메소드를 통해 하위 구성요소의 값을 직접 구할 수 있다.
	 *
	 * @param index 구조체의 루트 SEQUENCE 하위 항목 중 하나를 지정하는 인덱스 값(0부터 갯수 -1 까지의 인덱스)
	 * @return 구조체의 루트 SEQUENCE 하위 항목 중 인덱스에 해당하는 구성요소
	 */
	public ASN1 getComponent(int index) throws ASN1Exception {
		return root.getComponent(index);
	}

	/**
	 * ASN.1 구조체의 DER 부호형식을 배열로 반환한다.
	 *
	 * @return DER 부호형식의 바이트 배열
	 */
	public byte[] getEncoded() {
		return encoded;
	}

	/**
	 * ASN.1 구조체에 따른 MD5 다이제스트를 생성한다.
	 *
	 * @return 생성된 MD5 다이제스트 바이트 배열
	 */
	public byte[] getMd5Digest() {
		MessageDigest md5;
		try {
			// Digest covers the stored encoded bytes. A missing algorithm or missing "hsjpki"
			// provider becomes a RuntimeException.
			md5 = MessageDigest.getInstance("MD5","hsjpki");
		} catch (NoSuchAlgorithmException2 nsaex) {
			throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
		} catch (NoSuchImplementationException nsiex) {
			throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
		}
		md5.update(encoded);
		return md5.digest();
	}

	/**
	 * ASN.1 구조체의 문자열 표현을 반환한다.
	 *
	 * @return 구조체의 문자열 표현
	 */
	public String toString() {
		return toIndentedString(root,"");
	}

}
