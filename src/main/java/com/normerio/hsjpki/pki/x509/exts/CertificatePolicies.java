package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyInfo;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * <pre>
 * CertificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 *
 * PolicyInformation ::= SEQUENCE {
 *      policyIdentifier   CertPolicyId,
 *      policyQualifiers   SEQUENCE SIZE (1..MAX) OF
 *              PolicyQualifierInfo OPTIONAL }
 *
 * CertPolicyId ::= OBJECT IDENTIFIER
 *
 * PolicyQualifierInfo ::= SEQUENCE {
 *      policyQualifierId  PolicyQualifierId,
 *      qualifier          ANY DEFINED BY policyQualifierId }
 *
 * -- policyQualifierIds for Internet policy qualifiers
 *
 * id-qt          OBJECT IDENTIFIER ::=  { id-pkix 2 }
 * id-qt-cps      OBJECT IDENTIFIER ::=  { id-qt 1 }
 * id-qt-unotice  OBJECT IDENTIFIER ::=  { id-qt 2 }
 *
 * PolicyQualifierId ::=
 *      OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
 * </pre>
 * 
 */
public class CertificatePolicies extends X509BasicExtension {

	public static final ObjectID CERTIFICATE_POLICIES_OID =
		new ObjectID("2.5.29.32", "CertificatePolicies");
		
	/**
	 * Null after the no-argument constructor. getValue and toString read its length, so both
	 * require it to be set.
	 */
	public PolicyInfo[] policyInfos;
	
	public CertificatePolicies() {
	
	}
	public CertificatePolicies(PolicyInfo[] policyInfos) {
		this.policyInfos = policyInfos;
	}
	
	@Override
	public ObjectID getObjectId() {
		return CERTIFICATE_POLICIES_OID;
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try {
			// Replaces any previous array, with one PolicyInfo per component in input order. An
			// empty input gives a zero-length array.
			policyInfos = new PolicyInfo[value.countComponents()];
			for (int i=0;i < value.countComponents(); i++){
				policyInfos[i] = new PolicyInfo(value.getComponent(i));
			}
		} catch (ASN1Exception ex) {
			throw new X509ExtensionException(ex.getMessage());
		}
	}
	/**
	 * @param policyInfos The policyInfos to set.
	 */
	public void setPolicyInfos(PolicyInfo[] policyInfos) {
		this.policyInfos = policyInfos;
	}
	@Override
	public int hashCode() {
		// Depends only on the OID, so every instance hashes alike whatever its policies.
		return CERTIFICATE_POLICIES_OID.hashCode();
	}
	@Override
	public ASN1 getValue() {
		Constructed v = new SEQUENCE();
		// Entries are encoded in array order; a null entry throws NullPointerException.
		for(int i=0;i < policyInfos.length;i++){
			v.addComponent(policyInfos[i].toAsn1());
		}
		
		return v;
	}
	/**
	 * @return Returns the policyInfos.
	 */
	public PolicyInfo[] getPolicyInfos() {
		return policyInfos;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<policyInfos.length;i++){
			sb.append("인증서 정책[" + i + "]: " + policyInfos[i]).append("\n");
		}
		// Drops the newline after the last entry; an empty array gives an empty string.
		if(sb.length() > 0){
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
}
