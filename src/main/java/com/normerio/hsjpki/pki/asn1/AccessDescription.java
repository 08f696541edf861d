package com.normerio.hsjpki.pki.asn1;

/**
 * Pairs an access method OID with a GeneralName location.
 */
public class AccessDescription {

	public ObjectID accessMethod;

	public GeneralName accessLocation;

	/**
	 * AccessDescription 객체를 생성한다.
	 *
	 * @param asn1Obj ASN.1 SEQUENCE 객체
	 */
	public AccessDescription(ASN1 asn1Obj) throws ASN1Exception {
		super();
		// Only a SEQUENCE is accepted. Component 0 must be an ObjectID, and component 1 is handed
		// to GeneralName.
		if (!asn1Obj.matchesType(ASN1Type.sequenceType)) {
			throw new ASN1Exception("No AccessDescription.");
		}
		accessMethod = (ObjectID) asn1Obj.getComponent(0);
		GeneralName name = new GeneralName(asn1Obj.getComponent(1));
		accessLocation = name;
	}

	/**
	 * AccessDescription 객체를 생성한다.
	 *
	 * @param oid ObjectID
	 * @param name GeneralName
	 */
	public AccessDescription(ObjectID oid, GeneralName name) {
		super();
		accessMethod = oid;
		accessLocation = name;
	}

	/**
	 * ASN.1 객체 ASN1Type.sequenceType 형을 반환한다.
	 *
	 * @return ASN1Type.sequenceType 형의 ASN.1 객체
	 */
	public ASN1 toAsn1() {
		Constructed seq = new SEQUENCE();
		seq.addComponent(accessMethod);
		// Component order is method then location, matching what the ASN1 constructor reads back.
		seq.addComponent(accessLocation.encode());
		return seq;
	}

	/**
	 * 접근 위치를 반환한다.
	 *
	 * @return GeneralName
	 */
	public GeneralName getAccessLocation() {
		return accessLocation;
	}

	/**
	 * 접근 방법을 반환한다.
	 *
	 * @return ObjectID
	 */
	public ObjectID getAccessMethod() {
		return accessMethod;
	}

	/**
	 * AccessDescription의 문자열 표현을 반환한다.
	 *
	 * @return 문자열 표현
	 */
	public String toString() {
		String temp = "";
		temp = "Access Method - " + accessMethod.getName() + "(" + accessMethod.getID() + "), ";
		temp += "Access Position - " + accessLocation.toString();
		return temp;
	}

}
