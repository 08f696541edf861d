package com.normerio.hsjpki.pki.asn1;

/**
 * ASN.1 구조를 복호화/부호화 하도록 해주는 인터페이스.
 */
public interface ASN1Structure {

	/**
	 * 자신의 내용을 ASN.1 구조체로 구성하여 반환한다.
	 *
	 * @return 자신의 데이터를 지닌 구조체
	 */
	public ASN1 toAsn1() throws ASN1Exception;

	/**
	 * 주어진 ASN.1 구조체의 내용으로부터 자신의 데이터를 조립한다.
	 *
	 * @param asn1 자신의 데이터를 갖는 구조체
	 */
	public void fromAsn1(ASN1 asn1) throws ASN1Exception;

}
