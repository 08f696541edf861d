/*
 * Describes an ASN.1 type as a tag number, a display name and a tag class, and maps types to ASN1
 * implementation classes through one shared ServiceRegistry that the static block fills. Equality
 * and hashing use only the tag number and class. createInstance resolves a type to an instance:
 * every context-specific type goes through the single class registered for explicitContextType,
 * then takes on the requested tag number. create goes one step further and sets the instance's
 * value.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.pkcs.ServiceRegistry;

/**
 * ASN.1 데이터 형식.
 */
public class ASN1Type implements Cloneable, ASN1Constant {

	/** 컨텍스트별 형식을 나타내는 형식을 정의한다. */
	public static final ASN1Type contextSpecificType = new ASN1Type(0x80, "CONTEXT-SPECIFIC", ASN1Type.contextSpecificClass);

	/** ASN.1 형식의 클래스 관리자. */
	public static final ServiceRegistry classRegistry = new ServiceRegistry(0);

	/** 알려지지 않은 ASN.1 데이터 형식. */
	public static final ASN1Type unknownType = new ASN1Type(ASN1Type.unknownTag, "UNKNOWN", ASN1Type.universalClass);

	/** Boolean 형식. */
	public static final ASN1Type booleanType = new ASN1Type(ASN1Type.booleanTag, "BOOLEAN", ASN1Type.universalClass);

	/** Integer 형식. */
	public static final ASN1Type integerType = new ASN1Type(ASN1Type.integerTag, "INTEGER" , ASN1Type.universalClass);

	/** Bit String 형식. */
	public static final ASN1Type bitStringType = new ASN1Type(ASN1Type.bitStringTag, "BIT STRING", ASN1Type.universalClass);

	/** OCTET String 형식. */
	public static final ASN1Type octetStringType = new ASN1Type(ASN1Type.octetStringTag, "OCTET STRING", ASN1Type.universalClass);

	/** NULL 형식. */
	public static final ASN1Type nullType = new ASN1Type(ASN1Type.nullTag, "NULL", ASN1Type.universalClass);

	/** Object ID 형식. */
	public static final ASN1Type oidType = new ASN1Type(ASN1Type.oidTag, "OBJECT IDENTIFIER", ASN1Type.universalClass);

	/** Enumerated 형식. */
	public static final ASN1Type enumeratedType = new ASN1Type(ASN1Type.enumeratedTag, "ENUMERATED", ASN1Type.universalClass);

	/** Sequence 형식. */
	public static final ASN1Type sequenceType = new ASN1Type(ASN1Type.sequenceTag, "SEQUENCE", ASN1Type.universalClass);

	/** Set 형식. */
	public static final ASN1Type setType = new ASN1Type(ASN1Type.setTag, "SET", ASN1Type.universalClass);

	/** UTF8 문자열 형식. */
	public static final ASN1Type utf8StringType = new ASN1Type(ASN1Type.utf8StringTag, "UTF8String", ASN1Type.universalClass);

	/** 숫자 문자열 형식. */
	public static final ASN1Type numericStringType = new ASN1Type(ASN1Type.numericStringTag, "NumericString",
					ASN1Type.universalClass);

	/** 문자열 형식. */
	public static final ASN1Type printableStringType = new ASN1Type(ASN1Type.printableStringTag, "PrintableString",
					ASN1Type.universalClass);

	/** T.61 문자열 형식. */
	public static final ASN1Type t61StringType = new ASN1Type(ASN1Type.t61StringTag, "T61String", ASN1Type.universalClass);

	/** IA5 문자열 형식. */
	public static final ASN1Type ia5StringType = new ASN1Type(ASN1Type.ia5StringTag, "IA5String", ASN1Type.universalClass);

	/** 협정 세계시 형식. */
	public static final ASN1Type utcTimeType = new ASN1Type(ASN1Type.utcTimeTag, "UTCTime", ASN1Type.universalClass);

	/** 일반적인 표준시 형식. */
	public static final ASN1Type generalizedTimeType = new ASN1Type(ASN1Type.generalizedTimeTag, "GeneralizedTime",
					ASN1Type.universalClass);

	/** 화면 문자열 형식. */
	public static final ASN1Type visibleStringType = new ASN1Type(ASN1Type.visibleStringTag, "VisibleString",
					ASN1Type.universalClass);

	/** 일반 문자열 형식. */
	public static final ASN1Type generalStringType = new ASN1Type(ASN1Type.generalStringTag, "GeneralString",
					ASN1Type.universalClass);

	/** MS 문자열 형식. */
	public static final ASN1Type msStringType = new ASN1Type(ASN1Type.msStringTag, "MSString", ASN1Type.universalClass);

	public static final ASN1Type uniStringType = new ASN1Type(ASN1Type.uniStringTag, "UNIString", ASN1Type.universalClass);

	/** EXPLICIT 지정에 대한 형식. */
	public static final ASN1Type explicitContextType = new ASN1Type(0x00, "CONTEXT-SPECIFIC", ASN1Type.contextSpecificClass);

	/** ASN1 클래스 인스턴스. */
	public static final Class asn1Class = com.normerio.hsjpki.pki.asn1.ASN1.class;

	/** ASN.1 태그가 할당된 값. */
	public int tagNumber;

	/** ASN.1 태그의 형식명. */
	public String typeName;

	/** ASN.1 데이터 형의 태그 클래스. */
	public int tagClass;

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
	 * have no checked exception to handle.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfex) {
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}

	/**
	 * Every entry is filed under the ASN1 class key, so all lookups in createInstance use that
	 * same key.
	 */
	public static void registerClass(ASN1Type type, Class atype) {
		classRegistry.register(asn1Class,type,atype);
	}

	/** 주어진 형식의 ASN1 인스턴스를 생성한다. */
	public static ASN1 createInstance(ASN1Type type) throws InstantiationException {
		// A null type is handled as NULL, so createInstance(null) returns the class registered for
		// nullType.
		if (type == null) {
			type = ASN1Type.nullType;
		}
		ASN1 asn1Obj;
		// Only the tag class is checked here. For example, a type with tag number 3 and class 0x80
		// takes this branch and is created from the explicitContextType entry, not looked up by
		// its own tag.
		if (type.getTagClass() == ASN1Constant.contextSpecificClass) {
			asn1Obj = (ASN1) classRegistry.getInstance(asn1Class,explicitContextType,false);
			// The resolved instance is registered with tag 0. This line writes the requested
			// number, for example 3, into the instance's own type.
			asn1Obj.getType().tagNumber = type.getTagNumber();
		} else {
			asn1Obj = (ASN1) classRegistry.getInstance(asn1Class,type,false);
		}
		return asn1Obj;
	}

	/** 값으로부터 ASN1 인스턴스를 생성한다. */
	public static ASN1 create(ASN1Type type, Object value) throws InstantiationException {
		// The value must be of a kind the chosen implementation's setValue accepts. Any failure
		// there propagates out of this method.
		ASN1 asn1 = createInstance(type);
		asn1.setValue(value);
		return asn1;
	}

	static {

		// ASN.1 클래스 등록
		registerClass(bitStringType,BitString.class);
		// The static block comes after all the field initializers, so classRegistry and every type
		// constant already exist when these registrations run.
		registerClass(booleanType,BOOLEAN.class);
		registerClass(oidType,ObjectID.class);
		registerClass(enumeratedType,ENUMERATED.class);
		registerClass(ia5StringType,IA5String.class);
		registerClass(integerType,INTEGER.class);
		registerClass(nullType,NULL.class);
		registerClass(octetStringType,OctetString.class);
		registerClass(numericStringType,NumericString.class);
		registerClass(printableStringType,PrintableString.class);
		registerClass(utf8StringType,UTF8String.class);
		registerClass(msStringType,MSString.class);
		registerClass(t61StringType,T61String.class);
		registerClass(generalStringType,GeneralString.class);
		registerClass(uniStringType,UNIString.class);
		registerClass(utcTimeType,UTCTime.class);
		registerClass(generalizedTimeType,GeneralizedTime.class);
		registerClass(visibleStringType,VisibleString.class);
		registerClass(sequenceType,SEQUENCE.class);
		registerClass(setType,SET.class);
		// This single entry serves every context-specific tag number, because createInstance
		// always looks up explicitContextType for that class.
		registerClass(explicitContextType,ConSpec.class);
		registerClass(unknownType,UNKNOWN.class);

	}

	/**
	 * ASN.1 데이터 형을 생성한다.
	 *
	 * @param tagNumber ASN.1 데이터 형의 태그
	 * @param tagName ASN.1 데이터 형의 태그명
	 * @param tagClass ASN.1 데이터 형의 태그 클래스
	 */
	public ASN1Type(int tagNumber, String tagName,int tagClass) {

		// 안쪽 변수 초기화
		this.tagNumber = tagNumber;
		this.typeName = tagName;
		this.tagClass = tagClass;

	}

	/**
	 * 복제를 수행한다.
	 *
	 * @return 복제된 객체
	 */
	public Object clone() {
		// Builds a fresh object from the three fields instead of calling super.clone, so a clone
		// never shares identity with a registered constant.
		return new ASN1Type(this.tagNumber, this.typeName, this.tagClass);
	}

	/**
	 * 비교 함수.
	 */
	public boolean equals(Object anotherObj) {
		// Any object that is not an ASN1Type, null included, is unequal.
		if (!(anotherObj instanceof ASN1Type)) {
			return false;
		}
		// typeName is ignored. contextSpecificType (0x80) and explicitContextType (0x00) share a
		// class but differ in tag number, so they are not equal.
		return this.tagNumber == ((ASN1Type)anotherObj).tagNumber && this.tagClass == ((ASN1Type)anotherObj).tagClass;
	}

	public int getTagClass() {
		return tagClass;
	}

	public int getTagNumber() {
		return tagNumber;
	}

	public String getTypeName() {
		return typeName;
	}

	public int hashCode() {
		// The class goes into bit 24 and above, and the tag number fills the low bits. For
		// example, sequenceType hashes to 0x10 and contextSpecificType to 0x80000080. Both inputs
		// are the fields equals compares, so equal types hash alike.
		return this.tagNumber | (this.tagClass << 24);
	}

	public String toString() {

		// 변수 선언
		StringBuffer buff = new StringBuffer();
		String clsName;

		buff.append("ASN.1 ");

		// Any tag class other than the three named ones, universalClass included, is shown as
		// UNIVERSAL.
		switch (tagClass) {
			case ASN1Type.applicationClass:
				clsName = "APPLICATION";
				break;
			case ASN1Type.contextSpecificClass:
				clsName = "CONTEXT-SPECIFIC";
				break;
			case ASN1Type.privateClass:
				clsName = "PRIVATE";
				break;
			default:
				clsName = "UNIVERSAL";
				break;
		}

		buff.append(clsName);
		// For sequenceType this yields "ASN.1 UNIVERSAL 클래스 [타입명 = SEQUENCE | 태그 번호 = 16]", with
		// the tag number printed in decimal.
		buff.append(" 클래스 [타입명 = " + typeName + " | 태그 번호 = " + tagNumber + "]");

		return buff.toString();

	}

}
