/*
 * Represents an extension that could not be initialized, recording its OID, a flag and an optional
 * description. It can be shown through toString, but setValue ignores its input and getValue
 * throws, so it is never re-encoded.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 손상된 확장필드에 대한 클래스입니다.
 */
public class ErrorExtension extends X509BasicExtension {
	public ObjectID oid;
	public boolean critical2;
	public String description;

	@Override
	public ObjectID getObjectId() {
		return oid;
	}
	/**
	 * Ignores the value; the object keeps only what the constructor stored.
	 */
	@Override
	public void setValue(ASN1 value) {
	
	}
	public ErrorExtension(ObjectID oid, boolean critical2,
		String description){
		this.oid = oid;
		this.critical2 = critical2;
		this.description = description;
	}
	
	@Override
	public int hashCode(){
		// Hashes by the stored OID, which must therefore be non-null.
		return oid.hashCode();
	}
	@Override
	public ASN1 getValue() throws X509ExtensionException{
		// Any attempt to encode this extension fails with this exception.
		throw new X509ExtensionException("ErrorExtension은 손상된 확장필드를 보여줄 때만 사용됩니다.");
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("이 확장필드는 초기화할 수 없습니다.");
		if(description != null){
			sb.append("\n" + description);
		}
		return sb.toString();
	}
}
