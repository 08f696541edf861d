/*
 * Carries an extension that has no dedicated class as its object identifier plus its raw ASN.1
 * value, named by the identifier string and hashed by the identifier alone.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class UnknownExtension extends X509BasicExtension {
	public ObjectID objectId;
	public ASN1 value;
	
	/**
	 * value stays null until setValue is called.
	 */
	public UnknownExtension(ObjectID oid) {
		objectId = oid;
	}

	@Override
	public ObjectID getObjectId() {
		return objectId;
	}
	
	@Override
	public String getName() {
		return objectId.getID();
	}

	@Override
	public ASN1 getValue() {
		return value;
	}

	@Override
    public void setValue(ASN1 val) {
		value = val;
	}

	@Override
    public int hashCode() {
		return objectId.hashCode();
	}

	@Override
	public String toString() {
		return "알 수 없는 확장필드:     " + objectId + "\n" +
		       value.toString() + "\n";
	}
}
