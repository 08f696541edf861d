/*
 * Holds the Issuer Alternative Name extension as one GeneralNames object. setValue parses the
 * whole decoded value into it, getValue hands back its ASN.1 form, and toString prints it, so all
 * three depend on the field being set first.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 인증서 발급자명의 부가적인 식별자를 위한 확장필드에 대한 클래스입니다.
 * <pre>
 * IssuerAltName ::= GeneralNames
 * </pre>
 * 
 */
public class IssuerAltName extends X509BasicExtension {
	public static final ObjectID ISSUER_ALT_NAME_OID =
		new ObjectID("2.5.29.18", "IssuerAltName");
	/**
	 * Null after the no-argument constructor; getValue and toString call it directly, so it must
	 * be assigned before either is used.
	 */
	public GeneralNames generalNames;

	public IssuerAltName(){
	
	}
	@Override
	public ObjectID getObjectId() {
		return ISSUER_ALT_NAME_OID;
	}
	public IssuerAltName(GeneralNames generalNames){
		this.generalNames = generalNames;
	}
	
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try{
			// The whole extension value is parsed as GeneralNames and replaces any earlier value.
			generalNames = new GeneralNames(value);
		}
		catch(ASN1Exception ex){
			// Only the message of the parse error is passed on.
			throw new X509ExtensionException(ex.getMessage());
		}
	}
	/**
	 * @param generalNames The generalNames to set.
	 */
	public void setGeneralNames(GeneralNames generalNames) {
		this.generalNames = generalNames;
	}
	
	@Override
	public int hashCode() {
		return ISSUER_ALT_NAME_OID.hashCode();
	}
	
	@Override
	public ASN1 getValue() {
		// Encoding is left entirely to GeneralNames, so the extension value matches its ASN.1
		// form.
		return generalNames.toAsn1();
	}
	/**
	 * @return Returns the generalNames.
	 */
	public GeneralNames getGeneralNames() {
		return generalNames;
	}
	@Override
	public String toString(){
		return generalNames.toString();
	}
}
