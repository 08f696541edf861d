/*
 * Builds and opens CMS/PKCS#7 messages of three kinds: signed data, enveloped data and
 * signed-and-enveloped data, returned as DER bytes or Base64 text. The two verification entry
 * points, verifyData and verifyPkcs7Data, work out the content type and hand the bytes to
 * verifySignedData, verifyEnveloped or verifySignedAndEnveloped. Those verifiers leave the
 * recovered payload in the content field and the signer certificates in the certificates set. The
 * signed-and-enveloped pair is symmetric: signEnvelopedData deflates before encrypting and
 * verifySignedAndEnveloped inflates after decrypting. Results and error text live in public
 * instance fields, so each call overwrites what the previous call on the same instance left
 * behind.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.LicenseCheck;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.pkcs.EncryptedContentInfo;
import com.normerio.hsjpki.pki.pkcs.EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.IssuerAndSerialNumber;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.RFC3852EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.RecipientInfo;
import com.normerio.hsjpki.pki.pkcs.SignedAndEnvelopedData;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignedDataAdobe;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.pkcs.SignerInfoAdobe;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.PkiIOException;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Rfc3852Process {
	public Rfc3852Process() {
	}
	
	/**
	 * Filled only by genEnvelopedData, after a successful encode: keyBytes from getEncodedContent,
	 * wrappedKey from getDigest and encAlgorithm from getDigestAlgorithm of the enveloped object.
	 */
	public byte[] keyBytes;
	public byte[] wrappedKey;
	public String encAlgorithm;
	public byte[] signatureBytes;
	/**
	 * Payload recovered by the last verify or decrypt call. Only decryptEncryptedContent resets it
	 * to null first, so a verifier that fails before its assignment leaves the previous value in
	 * place.
	 */
	public byte[] content;
	/**
	 * verifyData and verifyPkcs7Data replace this with a fresh set, and verifySignedData creates
	 * one if it is null. verifySignedAndEnveloped adds to it without creating it, so that method
	 * expects the set to exist already.
	 */
	public Set certificates;	// 검증 후 리턴되는 X509Certificate Set
	public String errorMessage;
	/**
	 * Keeps only the latest message and is never cleared on success, so check the boolean or null
	 * result before reading it.
	 */
	public final void setErrorMessage(String errorMsg){
		 errorMessage = errorMsg;
	}
	
	public String getEncAlgorithm(){ return encAlgorithm; }  
		
	
	public String getErrorMessage(){ return errorMessage; }
	

	public String signToBase64(byte[] prikeyBytes, byte[] certBytes, byte[] input) throws Exception {
		byte[] encrypted = signEnvelopedData(prikeyBytes, certBytes, input);
		return HSJUtil.encodeB64(encrypted);
	}

	public String signWithKeyBase64(byte[] defaultKeyBytes,
			String defaultKeyAliase, byte[] certBytes, byte[] input)
			throws Exception {
		byte[] signature = signPkcs7WithKey(defaultKeyBytes, defaultKeyAliase, certBytes, input);
		
		return HSJUtil.encodeB64(signature);
	}

	/**
	 * The password is checked even when the payload turns out to be plain signed data, which never
	 * uses it. A first byte other than 0x30 is reported as a signed Java byte; for example, a
	 * context tag 0xA0 prints as -96.
	 */
	public boolean verifyData(byte[] rfc3852Data, byte[] p8PriKey, String passwd) throws Exception {
		
		
		certificates = new HashSet();
		
		boolean isValid = false;

		if ( rfc3852Data == null ){
			throw new Exception("RFC3852Process verify() error. Input(rfc3852Data) is null.");
		} else if (rfc3852Data.length < 1 ){
			throw new Exception("RFC3852Process verify() error. Input(rfc3852Data) size is zero.");
		} else if (((int)rfc3852Data[0]) != 0x30) {
			throw new Exception("RFC3852Process verify() error. Input(rfc3852Data) is not start with ASN.1 SEQUENCE.[" + rfc3852Data[0] + "]");
		} 
		
		if ( p8PriKey == null ){
			throw new Exception("RFC3852Process verify() error. Input(p8PriKey) is null.");
		} else if (p8PriKey.length < 1 ){
			throw new Exception("RFC3852Process verify() error. Input(p8PriKey) size is zero.");
		} else if (((int)p8PriKey[0]) != 0x30) {
			throw new Exception("RFC3852Process verify() error. Input(p8PriKey) is not start with ASN.1 SEQUENCE.[" + p8PriKey[0] + "]");
		}

		if ( passwd == null ){
			throw new Exception("RFC3852Process verify() error. Input(passwd) is null.");
		} else if (passwd.length() < 1 ){
			throw new Exception("RFC3852Process verify() error. Input(passwd) size is zero.");
		} 

		try {
			
			// ContentInfo 디코딩.
			SEQUENCE seq = (SEQUENCE)DERCoder.decode(rfc3852Data);
			
			//. ContentInfo 길이 체크.
			if (seq.countComponents() != 2) {
				throw new Exception("ContentInfo component count is not 2");
			}
			// 0 contentType ContentType(0)
			ObjectID ctposid = (ObjectID)seq.getComponent(0);
			// 1 content [0] EXPLICIT ANY DEFINED BY contentType
			ConSpec conPos = (ConSpec)seq.getComponent(1);
			
			// explicit태그
			conPos.getType();
			
			// 묵시적일 경우에 에러처리
			if (conPos.isImplicit()) {
				throw new Exception("content of ContentInfo is not Implicit");
			}
			
			int inPos = 0;
			
			// Component 0 inside the [0] wrapper is re-encoded to DER, so each type-specific
			// verifier receives the bare inner structure without the ContentInfo header.
			byte[] encodeByte = DERCoder.encode(conPos.getComponent(inPos));
			
			if ( ctposid.equals (ObjectID.signedData )) {
				isValid = verifySignedData(encodeByte);
			} else if ( ctposid.equals (ObjectID.envelopedData )) {
				isValid = verifyEnveloped( encodeByte, p8PriKey, passwd);
			}else if ( ctposid.equals (ObjectID.signedAndEnvelopedData )) {
		    	isValid = verifySignedAndEnveloped( encodeByte , p8PriKey, passwd);
		    } else {
		    	// Returns false for any other content type without setting an error message.
		    	return false;
			}
			
		} catch (PkiIOException e) {
			setErrorMessage(ConfigLookup.getString("INVALID_BASE64"));
			e.printStackTrace();
		}
		return isValid;
	}
	
	/**
	 * Parses the SignedData, stores its content, then fetches each signer's certificate by index.
	 * A SignatureStateException at any index stops the loop and returns false, but certificates
	 * added for earlier indices stay in the set. With zero signer infos the method returns true.
	 */
	public boolean verifySignedData(byte[] p7SignedData) {

		try {
			SignedData sd = new SignedData(new ByteArrayInputStream(p7SignedData));
			
			SignerInfo[] si = sd.getSignerInfos();
			
			content = sd.getContent();
	    	System.out.println("signer cert.length=" + si.length);
				for (int i = 0; i < si.length; i++ ) {
				  try {
				  	X509Certificate signerCert = sd.getSignerCertificate(i);
				  	if (certificates == null) certificates = new HashSet();
				  	certificates.add(signerCert);
				} catch (SignatureStateException ssve) {
					setErrorMessage("Verify error : SignatureException. certification position:" + i);
					// 하나라도 Signature Exception 일시 return false;
					return false;
				}
				
			}
		} catch (Exception e) {
			setErrorMessage("verifySignedData Exception:" + e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	// enveloped
	public String genEnvelopedDataBase64( byte[] certBytes, byte[] content, int aliase ) throws Exception {
		byte[] envelopedByte = genEnvelopedData( certBytes, content, aliase );
		
		return HSJUtil.encodeB64(envelopedByte);
	}
	
	/**
	 * The key and password go into RawSecretKey to decrypt the inner content. The method returns
	 * true only when the decrypted bytes also parse as DER. When they don't, it returns false, yet
	 * content still holds the decrypted bytes. Exceptions from decoding the input or from key
	 * setup propagate.
	 */
	public boolean decryptEncryptedContent(byte[] encryptedContentInfoData, byte[] keyBytes, String password) throws Exception{
		
		content = null;
		
		EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo( DERCoder.decode(encryptedContentInfoData) );
		encryptedContentInfo.initEncryption ( new RawSecretKey(keyBytes, password ));
		content = encryptedContentInfo.selectContent();
		
		if ( content == null )
			return false;
		else {
			// source decoding에 따라 결과를 리턴한다.
			try {
				DERCoder.decode(content);
			} catch ( Exception a) {
				return false;
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * The input may be Base64 or hex text. The method first checks the static license flag and
	 * throws if it is not verified.
	 */
	public boolean verifyPkcs7Data( String head64, byte[] p8PriKey, String passwd ) throws Exception {
		certificates = new HashSet();

		byte[] head = null;
		
		//exception thrown to check license
		if ( !LicenseCheck.getInstance().verified) {
			throw new Exception ("a");
		}
		
		try {
			// test --> base64 encoded인지 확인하는 방법.
			if (HSJUtil.isBase64( head64.getBytes())) {
				head = PemCodec.decodeBase64(head64.getBytes());
			} else {
				head =PemCodec.hexToBytes(head64);
			}
		} catch (PkiIOException pe) {
			setErrorMessage(ConfigLookup.getString("INVALID_BASE64"));
			pe.printStackTrace();
			return false;

		}
		// 0. EnvelopedData, SignedAndEnvelopedData, SignedData 순으로 파싱해 봄.
		ContentInfo ci = null;
		// Parsers are tried in a fixed order: EnvelopedData, then SignedAndEnvelopedData, then
		// SignedData in mode 2. The first one that parses without throwing supplies the
		// ContentInfo, and only when all three fail does the method return false.
		try {
			// 4. ContentInfo 생성
			ci = new ContentInfo(new EnvelopedData(new ByteArrayInputStream(head)));
		} catch (Exception e) {
			try {
				// 4. ContentInfo 생성
				ci = new ContentInfo(new SignedAndEnvelopedData(new ByteArrayInputStream(head)));
			} catch (Exception e1) {
				try {
					// 4. ContentInfo 생성
					ci = new ContentInfo(new SignedData(head, 2));
				} 
				catch (Exception pe) {
					setErrorMessage(ConfigLookup.getString("INVALID_BASE64"));
					pe.printStackTrace();
					return false;
				}
			}
		}

		ObjectID contentType = null;
		
		try {
			// The type comes from the parsed ContentInfo, but the original full bytes in head are
			// what each verifier receives.
			contentType = ci.getContent().getEncoded();
			if (contentType.equals(ObjectID.signedData)) {
				return verifySignedData(head);
			} else if (contentType.equals(ObjectID.envelopedData)) {
				return verifyEnveloped( head, p8PriKey, passwd);
			} else if (contentType.equals(ObjectID.signedAndEnvelopedData)) {
				return verifySignedAndEnveloped( head, p8PriKey, passwd);
			} 
			return false;
		} catch (Exception pe) {
			setErrorMessage(ConfigLookup.getString("INVALID_BASE64"));
			pe.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Decrypts the PKCS#8 key with the password and unwraps the content-encryption key. It then
	 * stores the decrypted bytes in content. A key that is not RSA fails the cast, and the
	 * ClassCastException is caught like any other error, so the method returns false with
	 * FAIL_VERIFY_ENVELOPEDDATA.
	 */
	public final boolean verifyEnveloped(byte[] p7EnvelopedData, byte[] p8Key , String passwd) {
			
		try {
			EnvelopedData ev = new EnvelopedData(new ByteArrayInputStream(p7EnvelopedData));
			
			RecipientInfo[] ri = ev.getRecipients();
			for (int i = 0; i < ri.length; i++ ) {
			}
			EncPrivateKeyInfo privInfo = new EncPrivateKeyInfo(p8Key);
		    RSAPrivateKey rsaPrivKey = (RSAPrivateKey) privInfo.decrypt(new ByteArray(passwd).toChar());

//			다중 암호화의 해당 키 수
			int ri_Index = 0;
			ev.unwrapContentKey(rsaPrivKey, ri_Index);

			
			content =ev.getEncryptedBytes();
			
	    	return true;
		} catch (Exception e) {
			setErrorMessage(ConfigLookup.getString("FAIL_VERIFY_ENVELOPEDDATA"));
				e.printStackTrace();
			return false;
		}
	}
	
	public byte[] getContent() {
		return content;
	}

	/**
	 * Returns the same array as getContent; neither makes a copy.
	 */
	public byte[] getRawContent() {
		
		return content;
	}
	
	public Set getCertificates() {
		return certificates;
	}
	
	/**
	 * Order matters here. The content key is decrypted with recipient 0, and the payload is
	 * inflated because signEnvelopedData deflated it before encryption. Only after that are the
	 * signer certificates collected. If UtilKey cannot load the key, the method returns false
	 * before any signer is examined.
	 */
	public final boolean verifySignedAndEnveloped(byte[] p7EnvelopedSignedData, byte[] p8Key, String passwd) {
		boolean isValid = false;
		try {
		SignedAndEnvelopedData signedAndEnvelopedData =  new SignedAndEnvelopedData( new ByteArrayInputStream(p7EnvelopedSignedData ));
		
		SignerInfo[] signerInfos  = signedAndEnvelopedData.getSignerInfos();
		
		UtilKey rsaDefKey = new UtilKey();
		if (rsaDefKey.loadKey( p8Key, passwd )) { 
			RSAPrivateKey rsaPrivKey = (RSAPrivateKey) rsaDefKey.getPrivateKey();
			signedAndEnvelopedData.decryptContentKey(rsaPrivKey, 0);
			this.content =decompress(signedAndEnvelopedData.getContent());
		} else {
			setErrorMessage(ConfigLookup.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
			return false;
		}

    	     // Any SignatureStateException ends the check with false. Certificates already added
    	     // from earlier signers remain in the set.
    	     for(int i = 0; i < signerInfos.length; i++ ) {
    	        try {
    	        	X509Certificate certificate = signedAndEnvelopedData.getSignerCertificate(i);
    	        	certificates.add(certificate);
        	        System.out.println("송신자 [" + certificate.getSubjectDN() + "]의 서명 검증 OK");
        		} catch (SignatureStateException ssve) {
        			System.out.println("서명 검증 오류 발생");
        			setErrorMessage("Verify error : SignatureException. certification position:" + i);
        			// 하나라도 Signature Exception 일시 return false;
        			return false;
        		}
    			
    	        
    	     }
    	     return true;
		} catch (Exception e) {
			isValid = false;
			setErrorMessage(ConfigLookup.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
			e.printStackTrace();
		}
		// Reached only through the catch block, so the result here is always false.
		return isValid;
	}
	
	/**
	 * Builds a SignedData with the content embedded, using mode 1, and signs it with the given
	 * SigningKey. The result is wrapped in a ContentInfo.
	 */
	public byte[] signPkcs7(SigningKey signedKey, byte[] certBytes, byte[] input) throws Exception {
		
		byte[]sign = null;
		String err = null;
		
		try {
			SignedData signedData = new SignedData(input, 1);
			X509Certificate[] certs = { new X509Certificate(certBytes) };
			signedData.setCertificates(certs);
			
			// If the certificate was itself signed with the sha256WithRSAEncryption OID, the
			// signer uses SHA-256 with sha256WithRsa. Every other certificate algorithm falls back
			// to SHA-1.
			if ("1.2.840.113549.1.1.11".equals(certs[0].getSigAlgOID())) {
				signedData.addSignerInfo( new SignerInfo(new IssuerAndSerialNumber(certs[0]), AlgorithmID.sha256, AlgorithmID.sha256WithRsa, signedKey ));
			} else {
				signedData.addSignerInfo( new SignerInfo(new IssuerAndSerialNumber(certs[0]), AlgorithmID.sha1, signedKey ));
			}
			// Wraps the signed structure as ContentInfo: the signedData type OID followed by a [0]
			// explicit tag around the encoded SignedData.
			SEQUENCE ciSeq = new SEQUENCE();
			ciSeq.addComponent( ObjectID.signedDataType );
			ciSeq.addComponent( new ConSpec(0,signedData.getAlgorithm()));

			sign = DERCoder.encode(ciSeq);
		} catch ( NoSuchAlgorithmException2 e1 ) {
			err = ConfigLookup.getString("NOSUCH_ALGORITHM");
			e1.printStackTrace();
		} catch ( PKCSException e ) {
			err = ConfigLookup.getString("INVALID_PKCS7");
			e.printStackTrace();
		} 
		// sign is still null only after one of the two caught exceptions. Any other exception
		// propagates instead of producing a null result.
		if ( sign == null ){
			setErrorMessage( err );
			return null;
		} else {
			return sign;
		} 
		
	}
	
	/**
	 * Same flow as signPkcs7, but the private key is parsed from raw bytes and the SHA-256 branch
	 * passes no separate signature algorithm. The success path returns straight from the try
	 * block. The null result and error message come only from the caught exceptions.
	 */
	public byte[] signPkcs7WithKey(byte[] defaultKeyBytes,
			String defaultKeyAliase, byte[] certBytes, byte[] input)
			throws Exception {
		byte[]sign = null;
		String err = null;
		
		try {
			SignedData signedData = new SignedData(input, 1);
			X509Certificate[] certs = { new X509Certificate(certBytes) };
			
			signedData.setCertificates(certs);
			
			RSAPrivateKey defKey = new RSAPrivateKey(defaultKeyBytes, null);
			
			if ("1.2.840.113549.1.1.11".equals(certs[0].getSigAlgOID())) {
				signedData.addSignerInfo( new SignerInfo(new IssuerAndSerialNumber(certs[0]), AlgorithmID.sha256, defKey) );
			} else {
				signedData.addSignerInfo( new SignerInfo(new IssuerAndSerialNumber(certs[0]), AlgorithmID.sha1, defKey) );
			}
			
			ASN1Info asn = new ASN1Info(signedData.getAlgorithm());
			
			return asn.getEncoded();
			
		} catch ( NoSuchAlgorithmException2 e1 ) {
			err = ConfigLookup.getString("NOSUCH_ALGORITHM");
			e1.printStackTrace();
		} catch ( InvalidKeyException e1 ) {
			err = ConfigLookup.getString("INVAILD_KEY");
			e1.printStackTrace();
		} catch ( PKCSException e ) {
			err = ConfigLookup.getString("INVALID_PKCS7");
			e.printStackTrace();
		}
		if ( sign == null ){
			setErrorMessage( err );
			return null;
		}
		return sign;
	}
	
	/**
	 * Builds a SignedData without embedded content (null data, mode 1) and signs the ds bytes
	 * through SignerInfoAdobe. The digest is always SHA-256.
	 */
	public byte[] signAdobePkcs7(SigningKey signKey, byte[] signerCert, byte[] ds, byte[] caCert1, byte[] caCert2) throws Exception {
		
		byte[]sign = null;
		String err = null;
		
		X509Certificate[] certs = null;
		
		try {
			SignedDataAdobe signedData = new SignedDataAdobe(null, 1);
			
			// The chain holds three certificates only when both CA certificates are given; if just
			// one is supplied, it is dropped. The signer certificate is always placed last, which
			// is why certs.length - 1 picks it.
			if ( caCert1 == null || caCert2 == null ){
				certs = new X509Certificate[] {new X509Certificate(signerCert)};
			} else {
				certs = new X509Certificate[] {new X509Certificate(caCert1),
										 new X509Certificate(caCert2),	
										 new X509Certificate(signerCert)};
			}
			
			signedData.setCertificates(certs);
			
			X509Certificate Cert = certs[certs.length - 1];
			
			SignerInfoAdobe sInfo = new SignerInfoAdobe( ds, new IssuerAndSerialNumber(Cert), AlgorithmID.sha256, signKey);

			signedData.addSigner(sInfo);			
			
			SEQUENCE ciSeq = new SEQUENCE();
			ciSeq.addComponent( ObjectID.signedDataType );
			ciSeq.addComponent( new ConSpec(0,signedData.getAlgorithm()));
			
			sign = DERCoder.encode(ciSeq);
		} catch ( NoSuchAlgorithmException2 e1 ) {
			err = ConfigLookup.getString("NOSUCH_ALGORITHM");
			e1.printStackTrace();
		} catch ( PKCSException e ) {
			err = ConfigLookup.getString("INVALID_PKCS7");
			e.printStackTrace();
		} 
		if ( sign == null ){
			setErrorMessage( err );
			return null;
		}
		return sign;
	}
	

	
	/**
	 * aliase 0 selects SEED-CBC and aliase 2 selects Triple-DES-CBC. Every other value, including
	 * 1, throws. The single recipient's RSA key wraps the content key, and the keyBytes,
	 * wrappedKey and encAlgorithm fields are set only after the DER encoding succeeds.
	 */
	public byte[] genEnvelopedData( byte[] certBytes, byte[] content, int aliase ) throws Exception {
		AlgorithmID alg;
		if (aliase == 0) {
			alg = AlgorithmID.seedCbc;
		} else if (aliase == 2) {
			alg = AlgorithmID.desEde3Cbc;
		} else {
			throw new Exception("unsuppeted algorithm");
		}
		// certBytes 확인
		if (certBytes == null) {
			throw new Exception("genEnvelopedData : recipientCert = null");	
		}
		
		// content 확인
		if (content == null) {
			throw new Exception("genEnvelopedData : tobeEnveloped = null");	
		}
		try {
			RFC3852EnvelopedData ev = new RFC3852EnvelopedData(content, alg);
	
			RecipientInfo ri = null;
			try {
				X509Certificate certificate =  new X509Certificate(certBytes);
				ri = new RecipientInfo( certificate, AlgorithmID.rsaEncryption);
			} catch (Exception e) {
				// Any failure to parse the recipient certificate or build its RecipientInfo is
				// rethrown with the original exception text.
				throw new Exception("genEnvelopedData : RecipeintCertificate(수신자 인증서) error : " + e.toString());
			}
			
			ev.addRecipient(ri);
			
			SEQUENCE ciSeq = new SEQUENCE();
			ciSeq.addComponent(ObjectID.envelopedDataType );
			ciSeq.addComponent(new ConSpec(0,ev.getAlgorithm()));
			
			byte[] rtnData = DERCoder.encode(ciSeq);
			
			keyBytes = ev.getEncodedContent();
			
			wrappedKey = ev.getDigest();
			
			this.encAlgorithm = ev.getDigestAlgorithm();
			
			return rtnData;
			
		} catch (NoSuchAlgorithmException2 nsa) {
				throw new Exception("genEnvelopedData : NoSuchAlgorithmException : " + nsa.toString());
		} catch (CertificateBaseException ce) {
			throw new Exception("genEnvelopedData : CertificateException:RecipeintCertificate(수신자 인증서) error : " + ce.toString());
		}
		
	}
	
	public byte[] getKeyBytes() {
		return keyBytes;
	}
	public byte[] getWrappedKey() {
		return wrappedKey;
	}
	// enveloped - 끝


	// enveloped_signed
	public byte[] signEnvelopedData( byte[] prikeyBytes, byte[] certBytes, byte[] content) throws Exception {

		String err=null;
		try {
			byte[] tobeEnveloped = null;
			tobeEnveloped = compress(content);
			SignedAndEnvelopedData signedAndEnvelopedData = new SignedAndEnvelopedData(tobeEnveloped, AlgorithmID.desEde3Cbc);
			
			
			X509Certificate[] certs = { new X509Certificate(certBytes) };
			

			signedAndEnvelopedData.setCertificates(certs);
			
			X509Certificate cert = certs[0];
			IssuerAndSerialNumber issuerNumber = new IssuerAndSerialNumber(cert);
			RSAPrivateKey rsaPrivKey = new RSAPrivateKey(prikeyBytes, null);
			SignerInfo s = new SignerInfo( issuerNumber, AlgorithmID.sha1, rsaPrivKey);

			signedAndEnvelopedData.addSignerInfo( s );
			
			RecipientInfo r = new RecipientInfo(new X509Certificate(certBytes), AlgorithmID.rsaEncryption);
			signedAndEnvelopedData.addRecipientInfo(r);
			
			ASN1Info asn = new ASN1Info(signedAndEnvelopedData.getAlgorithm());
					
			return asn.getEncoded();
		} catch ( NoSuchAlgorithmException2 e1 ) {
			err = ConfigLookup.getString("NOSUCH_ALGORITHM");
			e1.printStackTrace();
		} catch ( CertificateBaseException | PKCSException e ) {
			err = ConfigLookup.getString("INVALID_PKCS7");
			e.printStackTrace();
		} catch ( ASN1Exception e ) {
			e.printStackTrace();
			setErrorMessage( ConfigLookup.getString("INVALID_PKCS7") );
			return null;
		} 
		setErrorMessage( err );
		return null;
	}
	
	/**
	 * The buffer starts at input.length + 64 bytes, so a 10-byte input gets 74 bytes. When the
	 * buffer fills, it grows to twice its size plus 64. Empty input still produces a short,
	 * non-empty deflate stream.
	 */
	public final byte [] compress(byte[] input) throws Exception
	{
		byte[] output = new byte[input.length + 64];
		
		//Compressor with highest level of compression generate
		Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
		
		int compressedDataLength = 0;
		try {
			//Give the compressor the data to compressor
			compresser.setInput(input);
			compresser.finish();
			
			//Compress the data
			while (!compresser.finished()) {
				// The buffer must grow before deflate is called on a full buffer. Otherwise
				// deflate would be given zero space, return 0, and the loop would never finish.
				if (compressedDataLength == output.length) output = Arrays.copyOf(output, output.length * 2 + 64);
				compressedDataLength += compresser.deflate(output, compressedDataLength, output.length - compressedDataLength);
			}
		} finally {
			compresser.end();
		}
		
		byte[] outData = PemCodec.copyOfLength(output, compressedDataLength);
		
		return outData;
	}
	
	/**
	 * The buffer starts at 10240 bytes and doubles whenever it fills. For example, a 25000-byte
	 * result grows it 10240 → 20480 → 40960, and the copy is then trimmed to 25000 bytes.
	 */
	public final byte[] decompress(byte[] input) throws Exception {

		//Growable buffer to hold the decompressed data
		byte[] output = new byte[10240];
		
		//Decompressor generate
		Inflater decompressor = new Inflater();
		int resultLength = 0;
		try {
			decompressor.setInput(input);
			
			//Decompress the data
			while (!decompressor.finished()) {
				if (resultLength == output.length) output = Arrays.copyOf(output, output.length * 2);
				int n = decompressor.inflate(output, resultLength, output.length - resultLength);
				// A truncated stream, or one that needs a preset dictionary, makes no progress.
				// Breaking here returns the bytes inflated so far instead of looping forever.
				if (n == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) break;
				resultLength += n;
			}
		} finally {
			decompressor.end();
		}
    
		byte[] outData = PemCodec.copyOfLength(output, resultLength);

		return outData;
	}

}
