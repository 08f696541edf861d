/*
 * Bit values for building ASN.1 identifier bytes: the constructed bit, the four tag classes held
 * in the top two bits, and universal tag numbers. ASN1Type implements this interface, so these
 * names are also reachable through it.
 */
package com.normerio.hsjpki.pki.asn1;

/**
 * ASN.1 기본 상수를 정의한 인터페이스.
 */
public interface ASN1Constant {

	/**
	 * Combined with a tag number, this gives the identifier byte of a constructed encoding. For
	 * example, sequenceTag plus this flag is 0x30, the byte ASN1Info checks for a SEQUENCE.
	 */
	public static final int constructedFlag = 0x20;
	public static final int universalClass = 0x00;
	public static final int applicationClass = 0x40;
	public static final int contextSpecificClass = 0x80;
	public static final int privateClass = 0xC0;

	/**
	 * Also the tag number under which UNKNOWN is registered.
	 */
	public static final int unknownTag = 0x00;
	public static final int booleanTag = 0x01;
	public static final int integerTag = 0x02;
	public static final int bitStringTag = 0x03;
	public static final int octetStringTag = 0x04;
	public static final int nullTag = 0x05;
	public static final int oidTag = 0x06;
	public static final int enumeratedTag = 0x0A;
	public static final int utf8StringTag = 0x0C;
	public static final int sequenceTag = 0x10;
	public static final int setTag = 0x11;
	public static final int numericStringTag = 0x12;
	public static final int printableStringTag = 0x13;
	public static final int t61StringTag = 0x14;
	public static final int ia5StringTag = 0x16;
	public static final int utcTimeTag = 0x17;
	public static final int generalizedTimeTag = 0x18;
	public static final int visibleStringTag = 0x1A;
	public static final int generalStringTag = 0x1B;
	public static final int msStringTag = 0x1C;
	public static final int uniStringTag = 0x1E;

}
