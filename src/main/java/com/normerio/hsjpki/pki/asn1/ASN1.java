package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

/**
 * ASN.1 기본 데이터 형을 표현하는 클래스이다.
 */
public abstract class ASN1 {

	/** 객체의 ASN.1 데이터 형. */
	public ASN1Type type;

	/** 객체의 길이가 무한 길이(indefinite length) 형식인지의 여부. */
	public boolean indefinite = false;

	/** 객체의 생성자 여부. */
	public boolean constructed = false;

	/** 객체에 변경을 감지할 ASN1Notifier. */
	public ASN1Notifier[] notifiers;

	/** ASN1Notifier 에 전달할 태그. */
	public int notifyTag;

	/** 인코딩 시 지정된 헤더 여부. */
	public boolean headerWritten = false;

	/** ASN.1 객체의 값을 반환한다. */
	public abstract Object getValue();

	/** ASN.1 객체의 값을 설정한다. */
	public abstract void setValue(Object value);

	/** 스트림으로부터 주어진 길이만큼 디코딩한다. */
	public abstract void decode(InputStream input,int len) throws ASN1Exception,IOException;

	/** DER 인코딩된 데이터를 쓴다. */
	public abstract void writeContent(OutputStream output) throws IOException;

	/** 구성 요소의 갯수를 반환한다. */
	public int countComponents() throws ASN1Exception {
		throw new ASN1Exception(type.getTypeName() + "은(는) countComponents()를 지원하지 않습니다.");
	}

	/** 구성 요소를 반환한다. */
	public ASN1 getComponent(int index) throws ASN1Exception {
		throw new ASN1Exception(type.getTypeName() + "은(는) getComponentAt(int)를 지원하지 않습니다.");
	}

	public void addComponent(ASN1 com) throws ASN1Exception {
		throw new ASN1Exception(type.getTypeName() + "은(는) addComponent()를 지원하지 않습니다.");
	}

	/**
	 * Returns a new array whose runtime element type matches the old one, so the result can be
	 * cast back (for example to ASN1Notifier[]). Shrinking drops trailing elements and growing
	 * leaves the new slots null.
	 */
	public final Object[] resizeArray(Object[] oldArray, int newSize) {
		int oldSize = oldArray.length;
		Class elementType = oldArray.getClass().getComponentType();
		Object[] newArray = (Object[]) Array.newInstance(elementType, newSize);
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0) {
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	public ASN1Type getType() {
		return type;
	}

	public boolean isIndefinite() {
		return indefinite;
	}

	public boolean isConstructed() {
		return constructed;
	}

	/**
	 * Every call overwrites notifyTag, so all registered notifiers receive the tag from the most
	 * recent registration.
	 */
	public void addNotifier(ASN1Notifier notifier, int tag) {
		notifyTag = tag;
		if (notifiers == null) {
			notifiers = new ASN1Notifier[] { notifier };
		} else {
			notifiers = (ASN1Notifier[]) resizeArray(notifiers,notifiers.length + 1);
			notifiers[notifiers.length - 1] = notifier;
		}
	}

	public void encode(OutputStream output,boolean header) throws IOException {

		// ASN1Notifier 통지
		if (notifiers != null) {
			try {
				for (int i=0; i<notifiers.length; i++) {
					notifiers[i].onEvent(this,notifyTag);
				}
			} catch (ASN1Exception ex) {
				throw new IOException("ASN1Notifier 오류 발생: "+ ex.getMessage());
			}
		}

		// Set before writeContent is called, so it holds this call's header flag while the content
		// is written.
		headerWritten = header;
		writeContent(output);	// 내용 쓰기

	}

	public void setIndefinite(boolean b) {
		indefinite = b;
	}

	/**
	 * The context-specific type matches any ConSpec instance whatever its tag number. Every other
	 * type is compared by tag number and class through ASN1Type.equals.
	 */
	public boolean matchesType(ASN1Type type) {
		if (type.equals(ASN1Type.contextSpecificType)) {
			return (this instanceof ConSpec);
		} else {
			return this.type.equals(type);
		}
	}

	/**
	 * Returns only the type name and flags, ending in " = ". No value is appended here.
	 */
	public String toString() {

		StringBuffer buff = new StringBuffer();
		buff.append(type.getTypeName());

		if (constructed) {
			buff.append("<constructed>");
		}

		if (indefinite) {
			buff.append("<indefinite>");
		}
		buff.append(" = ");
		return buff.toString();

	}

}
