/*
 * Wraps one certificate. parseCert stores the raw bytes and parses them into the shared UtilCert,
 * and the getters then read fields from that parse. Until a parse succeeds, each getter returns an
 * empty string, an empty byte array, -1 or false. The signature checks verify a Base64-encoded
 * signature over the bytes of the original text.
 */
package com.minevo.pki;

import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJCertParser;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;

/**
 * 인증서 정보
 * 서명값 검증
 *
 */

public class CertificateInfo {
	
	public HSJCertParser parser = null;
	
	public UtilCert certUtil = new UtilCert();
	
	/**
	 * Takes the parse result, so a failed parseCert sets it back to false.
	 */
	public boolean parsed = false;
	/**
	 * Assigned before parsing, so verifySignature uses these bytes even when the parse failed.
	 */
	public byte [] certData = null;
	
	public String getIssuerName(){
		if(parsed==false) return new String("");
		return certUtil.getIssuerCN();
	}

	public String getNameByOid( String oid ) {
		if (parsed == false)
			return new String("");
		return certUtil.getNameFromOID( oid );
	}
	
	public boolean verifySignature( String orgData, byte [] signature) throws Exception{
		UtilCert verifier = new UtilCert();
		// The signature is Base64-encoded for verifyWithCertB64, and orgData is converted with the
		// platform default charset, so the signer must encode the text the same way.
		boolean result = verifier.verifyWithCertB64( HSJUtil.encodeB64(signature), orgData.getBytes(), certData );
		
		return result;
	}
	
	/**
	 * This static variant takes the certificate directly and needs no earlier parseCert.
	 */
	public static boolean verifySignatureWith( String orgData, byte[] signature, byte[] certificate ) throws Exception{
		UtilCert verifier = new UtilCert();
		boolean result = verifier.verifyWithCertB64( HSJUtil.encodeB64(signature), orgData.getBytes(), certificate );
		return result;
	}
	
	public boolean parseCert( byte[] certFileArray) throws Exception{
		certData = certFileArray;
		boolean result = false;
		
		result = certUtil.parseCertData(certFileArray);
		parsed = result;
		
		return result;
	}
	
	public String getNotBeforeDate(){
		if(parsed==false) return new String("");
		return certUtil.getNotBeforeJustDate();
	}
	
	public String getSubjectCommonName(){
		if(parsed==false) return new String("");
		return certUtil.getSubjectCN();
	}
	
	public String getNotAfterDate(){
		if(parsed==false) return new String("");
		return certUtil.getNotAfterJustDate();
	}
		
	public String getFirstPolicyOid(){
		if(parsed==false) return new String("");
		return certUtil.getPolicyOID(0);
	}
	public byte [] getSerialNumberBytes(){
		if(parsed==false) return new String("").getBytes();
		return certUtil.getSerialNumberByte();
	}
	
	
	public String getNotBefore(){
		if(parsed==false) return new String("");
		return certUtil.getNotBefore();
	}

	public String getIssuerDn(){
		if(parsed==false) return new String("");
		return certUtil.getIssuerDN().getName();
	}

	/**
	 * Returns -1 for an unparsed certificate; otherwise the value comes straight from UtilCert.
	 */
	public int getExpiryDate(){
		if(parsed==false) return -1;
		return certUtil.getExpiryDate();
	}
	
	public String getSubjectDn(){
		if(parsed==false) return new String("");
		return certUtil.getSubjectDN().getName();
	}

	public boolean isSignCert() throws Exception{
		if(parsed==false) return false;
		return certUtil.isSignCert();
	}
	public String getSerialNumberHex(){
		if(parsed==false) return new String("");
		// Converts the same serial bytes that getSerialNumberBytes returns into text with
		// StringUtility.bin2str.
		return StringUtility.bin2str( certUtil.getSerialNumberByte() );
	}

	public String getNotAfter(){
		if(parsed==false) return new String("");
		return certUtil.getNotAfter();
	}
	
	
}
