/*
 * Holds the Authority Information Access extension as an array of AccessDescription objects and
 * converts it both ways to the ASN.1 SEQUENCE shown in the class comment. setValue replaces the
 * array with one entry per component of a decoded SEQUENCE, getValue rebuilds a SEQUENCE from the
 * current array, and toString prints one numbered line per entry. All three share the one array
 * field, so it must be set by a constructor, the setter or setValue before getValue or toString is
 * called.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AccessDescription;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::=  SEQUENCE SIZE (1..MAX) OF AccessDescription
 *
 * AccessDescription  ::=  SEQUENCE {
 *         accessMethod          OBJECT IDENTIFIER,
 *         acessLocation         GeneralName			}
 *
 *    id-pkix        OID ::= { iso(1)identified-organization(3)
 * dod(6)internet(1) security(5) mechanisms(5) pkix(7) }
 *    id-pe          OID ::= { id-pkix 1 }
 *    id-ad          OID ::= { id-pkix 48 }
 *    id-ad-caIssuers			OID ::= { id-ad 2 }
 *    id-ad-ocsp			OID ::= { id-ad 1 }
 * </pre>
 * 
 */
public class AuthorityInfoAccess extends X509BasicExtension {

	public static final ObjectID AUTHORITY_INFO_ACCESS_ID =
		new ObjectID("1.3.6.1.5.5.7.1.1", "AuthorityInfoAccess");
		
	public static final ObjectID CA_ISSUER_ID =
		new ObjectID("1.3.6.1.5.5.7.48.2", "CA 발급자");
		
	public static final ObjectID OCSP_ID =
		new ObjectID("1.3.6.1.5.5.7.48.1", "OCSP");
		
	/**
	 * Null after the no-argument constructor; getValue and toString iterate it without a null
	 * check, so it must be assigned first.
	 */
	public AccessDescription[] accessDescriptions;
	
	public AuthorityInfoAccess() {
	
	}
	public AuthorityInfoAccess(AccessDescription[] accessDescriptions) {
		this.accessDescriptions = accessDescriptions;
	}
	
	@Override
	public ObjectID getObjectId() {
		return AUTHORITY_INFO_ACCESS_ID;
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try {
			// The array is sized to the component count and replaces any earlier contents. For
			// example, a SEQUENCE of two descriptions gives an array of length 2, with entry i
			// built from component i, so order is kept.
			accessDescriptions = new AccessDescription[value.countComponents()];
			for (int i=0;i < value.countComponents(); i++){
				accessDescriptions[i] = new AccessDescription(value.getComponent(i));
			}
		} catch (ASN1Exception ex) {
			// Only the message of the parse error is kept. The new array was already assigned, so
			// after a failure it may hold null slots for the entries not yet parsed.
			throw new X509ExtensionException(ex.getMessage());
		}
	}
	/**
	 * @param accessDescriptions The accessDescriptions to set.
	 */
	public void setAccessDescriptions(AccessDescription[] accessDescriptions) {
		this.accessDescriptions = accessDescriptions;
	}
	@Override
	public int hashCode() {
		// The hash depends only on the extension OID, so every instance of this class hashes the
		// same whatever its contents.
		return AUTHORITY_INFO_ACCESS_ID.hashCode();
	}
	@Override
	public ASN1 getValue() throws X509ExtensionException {
		Constructed v = new SEQUENCE();
		// Entries are encoded in array order; an empty array yields an empty SEQUENCE.
		for(int i=0;i < accessDescriptions.length;i++){
			v.addComponent(accessDescriptions[i].toAsn1());
		}
		return v;
	}
	/**
	 * @return Returns the accessDescriptions.
	 */
	public AccessDescription[] getAccessDescriptions() {
		return accessDescriptions;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<accessDescriptions.length;i++){
			sb.append("접근정보[" + i + "]: " + accessDescriptions[i]).append("\n");
		}
		// Drops the final newline so the text ends on the last entry, for example "접근정보[0]:
		// ...\n접근정보[1]: ..."; with no entries the result is the empty string.
		if(sb.length() > 0){
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
}
