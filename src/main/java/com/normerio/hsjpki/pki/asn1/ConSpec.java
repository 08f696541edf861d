/*
 * Holds a context-specific tagged value: one wrapped component, or, for a primitive-form tag, its
 * undecoded content bytes in rawValue, since the tag alone does not reveal the inner type.
 * applyType later turns those bytes, or the already parsed children, into an instance of the real
 * type. When encoding, the implicit flag decides whether each child's own tag and length are
 * dropped.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;
import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 Any 형식과 IMPLICIT Tagged 형식을 표현하기 위해 사용하는 커스텀 객체.
 * [<tag number>] <tagged type>  또는   [<tag number>] IMPLICIT <tagged type>
 */

public class ConSpec extends Constructed {
	public boolean implicit = false;
	public byte[] rawValue;

	
	public ConSpec() { 
		super(); 
		type = (ASN1Type) ASN1Type.contextSpecificType.clone();
	}

	public ConSpec(int tagNum, ASN1 comp) {
		this(tagNum, comp, false);
	}
	
	public ConSpec(int tagNum, ASN1 comp, boolean implicit) {
		this();
		addComponent(comp);
		type.tagNumber = tagNum;
		this.implicit = implicit;
		// With implicit tagging the context tag replaces the component's tag, so it takes the
		// component's primitive or constructed form; explicit tagging wraps the component and is
		// therefore always constructed.
		if(implicit) constructed = comp.constructed;
		else constructed = true;
		indefinite = comp.indefinite;
	}
	

	public boolean isImplicit() { return implicit; }

	@Override
	public Object getValue() {
		if(count == 1) return elements[0];
		if(count == 0) return rawValue;
		return elements[1];
	}

	// ASN.1 타입 적용
	public void applyType(ASN1Type innerType) throws ASN1Exception {
		if(implicit && rawValue == null) return;
		
		ASN1 instance = null;
		try {
			instance = ASN1Type.createInstance(innerType);
		} catch(Exception e) {
			throw new ASN1Exception("타입의 인스턴스 생성 중 오류 발생!");
		}
		if(implicit) {
			try {
				instance.decode(new ByteArrayInputStream(rawValue), rawValue.length);
			} catch (IOException e) {
				throw new RuntimeException("ByteArrayInputStream 생성 중 오류 발생!");
			}
			addComponent(instance);
			constructed = instance.constructed;
			rawValue = null;
		}
		else {
			// 기존 구성 요소들을 새 인스턴스 아래로 옮긴다
			Constructed cons = (Constructed) instance;
			// The cast above needs innerType to create a Constructed type, otherwise it throws
			// ClassCastException.
			cons.elements = elements;
			cons.count = count;
			instance.constructed = true;
			
			elements = new ASN1[1];
			elements[0] = instance;
			count = 1;
			constructed = true;

			// Set so writeContent omits the new instance's own tag and length, leaving only the
			// context tag in the output.
			implicit = true;
		}
	}

	@Override
	public void decode(InputStream in, int len) throws IOException, ASN1Exception {
		if(constructed) {
			super.decode(in, len); return;
		}
		if(len < 0) {
			throw new ASN1Exception("DER 복호화: 기본형(Primitive) 값의 길이가 올바르지 않습니다.");
		}
		rawValue = readContent(in, len);
		// A primitive context tag cannot wrap a whole element, so it is treated as implicit.
		implicit = true;
		
	}

	// 길이만큼의 내용을 나누어 읽는다. 실제로 읽은 만큼만 메모리를 사용한다.
	private static byte[] readContent(InputStream in, int len) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, DERCoder.BUFFER_SIZE));
		int remaining = len;
		// A length of 20000 is read as chunks of 8192, 8192 and 3616 bytes.
		while(remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, DERCoder.BUFFER_SIZE)];
			PemCodec.readFully(chunk, in);
			buf.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return buf.toByteArray();
	}

	@Override
	public void writeContent(OutputStream out) throws IOException {
		if(rawValue != null) {
			if(!constructed) out.write(rawValue);
			else throw new CodecRuntimeException("구조형(Constructed)이며 그 값은 null이 아닙니다.");
		}
		else if(headerWritten) {
			for(int i=0; i<count; i++) {
				DERCoder.writeEncoded(elements[i], out, implicit);
			}
		}
		else {
			// Children are written last-first because DEREncodeOutputStream reverses its whole
			// buffer on toByteArray, which puts them back in order.
			for(int i=count-1; i>=0; i--) {
				DERCoder.writeElement(elements[i], out, implicit);
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append("[" + type.tagNumber + "] ");		
		buf.append(!implicit ? "EXPLICIT" : "IMPLICIT");
		return buf.toString();
	}

}
