/*
 * Parses a signed message, checks that it is SignedData with exactly one signer, and stores that
 * signer's encoded certificate and the SignedData content for the getters. The work is parsing and
 * extraction: the signer certificate is looked up by index in the SignedData. The getters only
 * hold results from a call to verifySignedData that returned true, and after a failure
 * errorMessage names the step that failed.
 */
package com.minevo.pki;

import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;

import java.io.ByteArrayInputStream;

/**
 * 서명 데이터에서 서명자 인증서를 추출
 */
public class SignatureVerifier {
	/**
	 * Becomes true only at the end of a successful verifySignedData, and nothing in this class
	 * sets it back to false.
	 */
	public boolean verified = false;

	public byte [] signerCert = null;
	public byte [] certificates = null;
	public String errorMessage = "";

	public final void setErrorMessage( String message ){
		errorMessage = message;
	}

	public boolean verifySignedData( byte [] plaindata ) {
		ContentInfo contentInfo = null;
		try {
			contentInfo = new ContentInfo( new ByteArrayInputStream(plaindata) );
		} catch (Exception ex) {
			ex.printStackTrace();
			setErrorMessage("Input message is not ContentInfo type.");
			return false;
		}

		ObjectID contentType = contentInfo.getContent().getEncoded(); //ObjectID.ak: signed-data
		// Any content type other than signed-data is rejected before the SignedData parse.
		if( !contentType.equals( ObjectID.ak ) ) {
			setErrorMessage("Message is not SignedData : contentType=" + contentType);
			return false;
		}

		ContentStream encapContents = contentInfo.getContent(); // signedData
		byte [] eContent = null;
		try
		{
			// The inner content is DER re-encoded so that SignedData can parse it from a byte
			// stream.
			eContent = DERCoder.encode( encapContents.getAlgorithm() );
		} catch( PKCSException ex2 ) {
			ex2.printStackTrace();
			setErrorMessage("Content in SignedData is not ASN.1 data format.");
			return false;
		}

		try{
			SignedData signedData = new SignedData( new ByteArrayInputStream( eContent ) );

			SignerInfo [] signerInfos = signedData.getSignerInfos();
			// This is assigned before the signer count check, so it can already be set when the
			// call returns false.
			certificates = signedData.getContent();

			// - check signer count
			if( signerInfos.length != 1 ){
				// Both zero signers and several signers land here; for example, a message with two
				// signers reports signerCount:2.
				setErrorMessage( "Verify error : Signer is not one. signerCount:" + signerInfos.length );
				return false;
			}
			// - verify each signer
			for (int i = 0; i < signerInfos.length; i++) {
				try
				{
					// With exactly one signer this loop runs once with i = 0, and a
					// SignatureStateException during the lookup is reported with that index.
					signerCert = signedData.getSignerCertificate(i).getEncoded();
				} catch (SignatureStateException e) {
					setErrorMessage( "Verify error : SignatureException. certification position:" + i );
					return false;
				}
			}
		}
		catch( Exception ex3 ){
			// Any other exception from parsing the SignedData or reading the certificate is caught
			// here.
			setErrorMessage( "verifySignedData Exception:" + ex3.toString() );
			ex3.printStackTrace();
			return false;
		}

		// 성공
		verified = true;
		return true;
	}

	public byte[] getCertificates() {
		return certificates;
	}


	public String getErrorMessage() {
		return errorMessage;
	}


	public byte[] getSignerCert() {
		return signerCert;
	}

}
