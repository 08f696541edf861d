package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.util.Hashtable;

/**
 * AttributeTypeAndValue.
 */
public class AVA implements ASN1Structure {

	public ObjectID attributeType;

	public Object value;

	/**
	 * Attribute OIDs whose value type is fixed. Other attributes get a type chosen in toAsn1.
	 */
	public static Hashtable oidToType;

	public boolean utf8Required = false;

	/**
	 * -1 means no string type was recorded. Values 0 to 5 are set by fromAsn1 and select the type
	 * in toAsn1.
	 */
	public int stringTypeIndex = -1;

	static {

		// 변수 선언
		oidToType = new Hashtable();

		// 초기화
		oidToType.put(ObjectID.emailAddress,ASN1Type.ia5StringType);
		oidToType.put(ObjectID.uniqueIdentifier,ASN1Type.bitStringType);

	}

	/**
	 * AVA 객체를 생성한다.
	 *
	 * @param asn1Obj ASN1 객체
	 */
	public AVA(ASN1 asn1Obj) throws ASN1Exception {
		super();
		fromAsn1(asn1Obj);
	}

	/**
	 * AVA 객체를 생성한다.
	 *
	 * @param attribType 속성 형식 ObjectID
	 * @param attribValue 속성 값
	 */
	public AVA(ObjectID attribType, Object attribValue) {
		super();
		this.attributeType = attribType;
		this.value = attribValue;
	}

	/**
	 * AVA의 값을 ASN.1 객체로 전환한다.
	 *
	 * @return ASN1Type.sequenceType 형의 AVA 데이터
	 */
	public ASN1 toAsn1() {

		// 변수 선언
		ASN1Type valType;
		Constructed seq;

		// 초기화
		seq = new SEQUENCE();

		seq.addComponent(attributeType);
		try {
			valType = (ASN1Type) oidToType.get(attributeType);

			// A recorded string type overrides oidToType, so a decoded AVA re-encodes with its
			// original string type. Values above 5 keep the oidToType result.
			if (stringTypeIndex > -1) {
				switch (stringTypeIndex) {
					case 0:
						valType = ASN1Type.printableStringType;
						break;
					case 1:
						valType = ASN1Type.ia5StringType;
						break;
					case 2:
						valType = ASN1Type.t61StringType;
						break;
					case 3:
						valType = ASN1Type.visibleStringType;
						break;
					case 4:
						valType = ASN1Type.utf8StringType;
						break;
					case 5:
						valType = ASN1Type.octetStringType;
						break;
				}
			} else if (valType == null && stringTypeIndex == -1) {
				// OID에 의해 별도의 속성 형식 지정이 되어있지 않은 나머지 문자열 형식에 대해
				// 한글 지원 여부에 따라 선택된다.
				byte[] plainBuff = ((String)value).getBytes();
				boolean multibyteStringIndex = false;
				int i = 0;
				// Stops at the first byte with its top bit set. utf8Required ends true only if
				// such a byte was found.
				while (!multibyteStringIndex && i < plainBuff.length) {
					multibyteStringIndex = ((plainBuff[i] & 0x80) == 0x80);
					utf8Required = multibyteStringIndex;
					i++;
				}
				if (!multibyteStringIndex) {
					valType = ASN1Type.printableStringType;
				} else {
					valType = ASN1Type.utf8StringType;
					char[] uchars = ((String)value).toCharArray();
					// Three bytes per input byte always suffice. Each UTF-16 char is encoded as
					// one to three bytes; for example U+AC00 gives EA B0 80.
					byte[] utf8Bytes = new byte[plainBuff.length * 3];
					int utf8index = 0;
					for (i=0; i<uchars.length; i++) {
						if (uchars[i] < 0x80) {
							utf8Bytes[utf8index++] = (byte)uchars[i];
						} else if (uchars[i] < 0x800) {
							utf8Bytes[utf8index] = (byte)(0xC0 | ((uchars[i] >> 6) & 0x1F));
							utf8Bytes[utf8index + 1] = (byte)(0x80 | (uchars[i] & 0x3F));
							utf8index += 2;
						} else {
							utf8Bytes[utf8index] = (byte)(0xE0 | ((uchars[i] >> 12) & 0xF));
							utf8Bytes[utf8index + 1] = (byte)(0x80 | ((uchars[i] >> 6) & 0x3F));
							utf8Bytes[utf8index + 2] = (byte)(0x80 | (uchars[i] & 0x3F));
							utf8index += 3;
						}
					}
					byte[] tempBuff = new byte[utf8index];
					System.arraycopy(utf8Bytes,0,tempBuff,0,utf8index);
					// The bytes are decoded back into a String before create is called.
					value = new String(tempBuff,"UTF8");
				}
			}
			seq.addComponent(ASN1Type.create(valType,value));

		} catch (Exception ex) {
			// Any failure, including a value that is not a String, is rethrown unchecked.
			throw new CodecRuntimeException(ex);
		}

		return seq;

	}

	/**
	 * 주어진 ASN.1 구조체에 따라 데이터를 변환/특성화한다.
	 * 주어진 ASN1Type.sequenceType 형에 대해 DirectoryString으로부터 데이터를 할당/생성한다.
	 *
	 * @param asn1 SEQUENCE 타입의 ASN.1 객체
	 */
	public void fromAsn1(ASN1 asn1) throws ASN1Exception {
		ASN1 valObj;
		// Component 0 must be an ObjectID, or the cast fails.
		this.attributeType = (ObjectID) asn1.getComponent(0);
		valObj = asn1.getComponent(1);
		// Other value types leave stringTypeIndex unchanged.
		if (valObj.matchesType(ASN1Type.printableStringType)) {
			stringTypeIndex = 0;
		} else if (valObj.matchesType(ASN1Type.ia5StringType)) {
			stringTypeIndex = 1;
		} else if (valObj.matchesType(ASN1Type.t61StringType)) {
			stringTypeIndex = 2;
		} else if (valObj.matchesType(ASN1Type.visibleStringType)) {
			stringTypeIndex = 3;
		} else if (valObj.matchesType(ASN1Type.utf8StringType)) {
			stringTypeIndex = 4;
		} else if (valObj.matchesType(ASN1Type.octetStringType)) {
			stringTypeIndex = 5;
		}
		if (this.attributeType.equals(ObjectID.uniqueIdentifier) && !valObj.matchesType(ASN1Type.printableStringType)) {
			try {
				// Non-PrintableString uniqueIdentifier values are treated as nested DER bytes. If
				// decoding fails, the raw value is kept.
				this.value = DERCoder.decode((byte[])valObj.getValue()).getValue();
			} catch (Exception ex) {
				this.value = valObj.getValue();
			}
		} else if (this.attributeType.equals(ObjectID.virtualId)) {
			try {
				// If VirtualID construction fails, the failure is rethrown as an ASN1Exception.
				this.value = new VirtualID(valObj);
			} catch (Exception ex) {
				throw new ASN1Exception(ex.toString());
			}
		} else {
			this.value = valObj.getValue();
		}
	}

	/**
	 * AVA의 속성 형식을 반환한다.
	 *
	 * @return 속성 형식을 나타내는 ObjectID
	 */
	public ObjectID getAttributeType() {
		return attributeType;
	}

	/**
	 * AVA의 속성 값을 반환한다.
	 *
	 * @return 속성 값
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * 두 AVA 객체가 같은지를 확인한다.
	 *
	 * @param anotherObj 비교 AVA
	 * @return 같으면 <code>true</code>, 다르면 <code>false</code>
	 */
	public boolean equals(Object anotherObj) {
		if (!(anotherObj instanceof AVA)) {
			return false;
		}
		if (!attributeType.equals(((AVA) anotherObj).attributeType)) {
			return false;
		}
		// Requires non-null attributeType and value on this object.
		return value.equals(((AVA) anotherObj).value);
	}

	/**
	 * AVA 객체의 해쉬 코드를 반환한다.
	 *
	 * @return AVA 객체의 해쉬 코드 값
	 */
	public int hashCode() {
		// Derived from the short-name text, so equal AVAs whose values print alike hash alike.
		return toString().hashCode();
	}

	/**
	 * AVA 객체의 문자열 표현을 반환한다.
	 * <code>useLongName</code>가 <code>true</code>인 경우 속성 형식의 이름이 사용되고,
	 * <code>false</code>인 경우 짧은 이름이 사용된다.
	 *
	 * @param useLongName 속성명의 표시 방법
	 * @return 문자열 표현
	 */
	public String format(boolean useLongName) {
		return (useLongName ? attributeType.getName() : attributeType.getShortName()) + "=" + value;
	}

	/**
	 * AVA 객체의 문자열 표현을 반환한다.
	 * 속성의 형식은 짧은 이름으로 표현된다.
	 *
	 * @return 문자열 표현
	 */
	public String toString() {
		return format(false);
	}

}
