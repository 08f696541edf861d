/*
 * Models a DigestInfo pair of digest algorithm and digest value, converting between these fields
 * and an ASN.1 SEQUENCE of AlgorithmID followed by OCTET STRING. toAsn1 and fromAsn1 use the same
 * component order, and getEncoded DER-encodes the toAsn1 result.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.PemCodec;

public class DigestInfo implements ASN1Structure {

	public AlgorithmID algorithm;
	public byte[] digest;

	//////
	// public 생성자
	//////

	public DigestInfo(ASN1 asn1) throws ASN1Exception {
		fromAsn1(asn1);
	}

	@Override
	public ASN1 toAsn1() {
		SEQUENCE sequence = new SEQUENCE();
		sequence.addComponent(algorithm.toAsn1());
		sequence.addComponent(new OctetString(digest));
		return sequence;
	}

	public DigestInfo(AlgorithmID algorithm, byte[] digest) {
		this.algorithm = algorithm;
		this.digest = digest;
	}

	@Override
	public void fromAsn1(ASN1 asn1) throws ASN1Exception {
		try {
			algorithm = new AlgorithmID(asn1.getComponent(0));
			// Component 1 must hold a value that is a byte array; a missing component or another
			// type fails here and is rethrown as ASN1Exception.
			digest = (byte[])asn1.getComponent(1).getValue();
		} catch (Exception e) {
			throw new ASN1Exception(e.toString());
		}
	}

	public AlgorithmID getAlgorithm() {
		return algorithm;
	}

	public byte[] getDigest() {
		return digest;
	}

	public byte[] getEncoded() { return DERCoder.encode(toAsn1()); }

	public String describe(boolean includeBytes) {
		StringBuffer buf = new StringBuffer();
		buf.append("다이제스트 알고리즘: " + algorithm + "\n");
		// Prints the full length but only a short hex prefix from offset 0, followed by an
		// ellipsis.
		buf.append("다이제스트: " + digest.length + " 바이트 [" + PemCodec.toHexColonString(digest, 0, 5) + "...]\n");
		return buf.toString();
	}

	//////
	// String 오버라이드
	//////

	@Override
	public String toString() {
		return describe(false);
	}
}
