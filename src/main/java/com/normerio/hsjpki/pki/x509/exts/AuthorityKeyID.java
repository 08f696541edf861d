/*
 * Holds the Authority Key Identifier extension as three optional fields, key identifier, issuer
 * names and issuer serial number, where null means the field is absent. getValue writes each
 * non-null field under its context tag 0, 1 or 2 in that order, and setValue reads the tagged
 * components back by tag number into the same public fields. toString prints the present fields,
 * the key identifier and serial number as hex.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

/**
 * X509 확장필드의 발급자 키를 표시하기 위한 클래스입니다.
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *   keyIdentifier             [0] KeyIdentifier                OPTIONAL,
 *   authorityCertIssuer       [1] GeneralNames                 OPTIONAL,
 *   authorityCertSerialNumber [2] CertificateSerialNumber      OPTIONAL  }
 *
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 * 
 */
public class AuthorityKeyID extends X509BasicExtension {
	public static final ObjectID AUTHORITY_KEY_ID_OID =
		new ObjectID("2.5.29.35", "AuthorityKeyID");
	/**
	 * Null means tag 0 is left out of the encoding; setValue fills it with the raw bytes of the
	 * tagged value.
	 */
	public byte[] keyIdentifier;								//	[0]
	public GeneralNames authorityCertIssuer;					//	[1]

	/**
	 * Null means tag 2 is left out; setValue accepts it either as raw implicit bytes or as a
	 * wrapped INTEGER value.
	 */
	public BigInteger authorityCertSerialNumber;				//	[2]
	
	public AuthorityKeyID(){
	
	}
	@Override
	public ObjectID getObjectId() {
		return AUTHORITY_KEY_ID_OID;
	}
	
	@Override
	public ASN1 getValue(){
		Constructed akid = new SEQUENCE();
		if(keyIdentifier != null){
			// Tag 0 and tag 2 are built with the true flag, the same property setValue checks
			// through isImplicit for tag 2, while tag 1 uses the two-argument form.
			akid.addComponent(new ConSpec(0, new OctetString(keyIdentifier), true));
		}
		if(authorityCertIssuer != null){
			akid.addComponent(new ConSpec(1, authorityCertIssuer.toAsn1()));
		}
		if(authorityCertSerialNumber != null){
			// toByteArray gives two's-complement big-endian bytes, so 255 becomes 00 FF; the
			// implicit branch of setValue reads bytes as unsigned, giving 255 back.
			akid.addComponent(new ConSpec(2, new OctetString(authorityCertSerialNumber.toByteArray()), true));
		}
		
		return akid;
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		// Fields are not reset first, so a field missing from the input keeps any value it already
		// had. Every component is cast to ConSpec.
		try{
			for(int i=0;i < value.countComponents();i++){
				ConSpec conspec = (ConSpec)value.getComponent(i);
				// There is no default case, so components with tag numbers other than 0, 1 or 2
				// are skipped silently.
				switch(conspec.getType().getTagNumber()){
				case 0:
					keyIdentifier = (byte[])conspec.getValue();
					break;
				case 1:
					ASN1 gn = (ASN1)conspec.getValue();
					authorityCertIssuer = new GeneralNames(gn);
					break;
				case 2:
					// Implicit content is raw bytes, read as an unsigned magnitude, so a single
					// byte FF becomes 255 rather than -1; otherwise the inner ASN.1 value is taken
					// as a BigInteger directly.
					if(conspec.isImplicit()){
						byte[] num = (byte[])conspec.getValue();
						authorityCertSerialNumber = new BigInteger(1, num);
					}
					else{
						authorityCertSerialNumber = (BigInteger)((ASN1)conspec.getValue()).getValue();
					}
				}
			}
		} catch(ASN1Exception ex){
			// Only the parse error's message is carried over; fields set before the failing
			// component keep their new values.
			throw new X509ExtensionException(ex.getMessage());
		}
	}
	/**
	 * @param keyIdentifier The keyIdentifier to set.
	 */
	public void setKeyIdentifier(byte[] keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}
	/**
	 * @param authorityCertIssuer The authorityCertIssuer to set.
	 */
	public void setAuthorityCertIssuer(GeneralNames authorityCertIssuer) {
		this.authorityCertIssuer = authorityCertIssuer;
	}
	/**
	 * @param authorityCertSerialNumber The authorityCertSerialNumber to set.
	 */
	public void setAuthorityCertSerialNumber(BigInteger authorityCertSerialNumber) {
		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}
	/**
	 * @return Returns the authorityCertIssuer.
	 */
	public GeneralNames getAuthorityCertIssuer() {
		return authorityCertIssuer;
	}
	/**
	 * @return Returns the authorityCertSerialNumber.
	 */
	public BigInteger getAuthorityCertSerialNumber() {
		return authorityCertSerialNumber;
	}
	/**
	 * @return Returns the keyIdentifier.
	 */
	public byte[] getKeyIdentifier() {
		return keyIdentifier;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash depends only on the extension OID, so all instances hash alike.
		return AUTHORITY_KEY_ID_OID.hashCode();
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		if(keyIdentifier != null){
			sb.append("발급자 키 식별자: " + PemCodec.bytesToHex(keyIdentifier) + "\n");
		}
		if(authorityCertIssuer != null){
			sb.append("인증서 발급자: " + authorityCertIssuer + "\n");
		}
		if(authorityCertSerialNumber != null){
			// Printed in base 16 without prefix or padding, so 255 shows as "ff".
			sb.append("발급자 인증서 일련번호: " + authorityCertSerialNumber.toString(16) + "\n");
		}
		
		// Removes the final newline; if every field is null the result is the empty string.
		if(sb.length() > 0){
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
}
