package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

import java.math.BigInteger;

/**
 * CRL의 번호를 나타내기 위한 X509 확장필드에 대한 클래스입니다.
 * <pre>
 * CRLNumber ::= INTEGER (0..MAX)
 * </pre>
 * 
 */
public class CRLNumber extends X509BasicExtension {
	public static final ObjectID CRL_NUMBER_OID =
		new ObjectID("2.5.29.20", "CRLNumber");
	public BigInteger number;

	/**
	 * number의 값을 0으로 설정합니다.
	 */
	public CRLNumber(){
		// The number defaults to zero.
		this.number = BigInteger.valueOf(0);
	}
	@Override
	public ObjectID getObjectId() {
		return this.CRL_NUMBER_OID;
	}
	@Override
	public ASN1 getValue() {
		return new INTEGER(this.number);
	}
	/**
	 * 초기값이 있는 CRL 번호를 생성합니다.
	 */
	public CRLNumber(BigInteger number){
		this();
		this.number = number;
	}
	@Override
	public void setValue(ASN1 value) {
		// Expects an INTEGER whose value is a BigInteger; any other value type throws
		// ClassCastException.
		this.number = (BigInteger)value.getValue();
	}
	/**
	 * @param number The number to set.
	 */
	public void setNumber(BigInteger number) {
		this.number = number;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.CRL_NUMBER_OID.hashCode();
	}
	/**
	 * @return Returns the number.
	 */
	public BigInteger getNumber() {
		return number;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Printed in hex with a 0x prefix: 255 prints "0xff".
		return "0x" + this.number.toString(16);
	}
}
