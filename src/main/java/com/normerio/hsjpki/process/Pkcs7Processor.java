/*
 * Produces and opens PKCS#7 messages: signed data, enveloped data, and signed-and-enveloped data.
 * Outgoing content is deflated before enveloping, and opened envelopes are inflated after
 * decryption. verifyMessage decodes Base64 or hex input, tries the three structures in turn, and
 * dispatches on the content type to a verify or decrypt method. Those methods fill the shared
 * result and certificates fields. Failures set message from a ConfigLookup key and return false or
 * null, so callers read getMessage after a failed call. certificates is created only in
 * verifyMessage, so it must run before the verify methods are called directly.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.EnvelopedDataStream;
import com.normerio.hsjpki.pki.pkcs.IssuerAndSerialNumber;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.RecipientInfo;
import com.normerio.hsjpki.pki.pkcs.SignedAndEnvelopedData;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.PkiIOException;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Pkcs7Processor {

    
	/**
	 * Text of the last failure. Successful calls do not clear it, so it can still hold a message
	 * from an earlier call.
	 */
	public String message;

    
	/**
	 * Content recovered by the last successful verify or decrypt call.
	 */
	public byte[] result;

    
	/**
	 * Raw Set of signer certificates collected during verification. It is replaced with an empty
	 * set at the start of each verifyMessage.
	 */
	public Set certificates;

    public byte[] getResult() {
        return result;
    }

    public String getMessage() {

        return message;
    }

    
	public Set getCertificates() {
        return certificates;
    }

    public String signAndEnvelopeBase64(byte[] key, byte[] cert, byte[] data) throws Exception {
        return HSJUtil.encodeB64(signAndEnvelope(key, cert, data));
    }

    public String signDataBase64(byte[] key, String pass, byte[] cert, byte[] data) throws Exception {
        return HSJUtil.encodeB64(signData(key, pass, cert, data));
    }

    public String envelopeDataBase64(byte[] publicKey, byte[] data) throws Exception {
        return HSJUtil.encodeB64(envelopeData(publicKey, data));
    }

    public boolean verifyMessage(String b64Msg, byte[] privateKey, String password) throws Exception {

        // A fresh set per message keeps certificates from earlier messages out of this result.
        this.certificates = new HashSet();

        byte[] pkcs7Cert = null;
        try {
            // Base64 디코딩
        	if(HSJUtil.isBase64(b64Msg.getBytes())) {
        		pkcs7Cert = PemCodec.decodeBase64(b64Msg.getBytes());
        	} else {
        		pkcs7Cert = PemCodec.hexToBytes(b64Msg);//16진수 디코딩
        	}
        	
        } catch (PkiIOException ex) {
            setMessage(ConfigLookup.getString("INVALID_BASE64"));
        	ex.printStackTrace();
            return false;
        }

        // PKCS#7 CMS 구문 분석
        ContentInfo pkcs7;
        try {
            // Parsing is tried as EnvelopedData, then SignedAndEnvelopedData, then SignedData, and
            // the first that succeeds is kept. Only the SignedData failure ends the call.
            pkcs7 = new ContentInfo(new EnvelopedData(new ByteArrayInputStream(pkcs7Cert)));
        } catch (Exception e) {
            try {
                pkcs7 = new ContentInfo(new SignedAndEnvelopedData(new ByteArrayInputStream(pkcs7Cert)));
            } catch (Exception e1) {
                try {
                    pkcs7 = new ContentInfo(new SignedData(pkcs7Cert, 2));
                } catch (Exception ex) {
                    setMessage(ConfigLookup.getString("INVALID_BASE64"));
                	ex.printStackTrace();
                    return false;
                }
            }
        }

        try {

            // The parsed object is used only to pick a branch. Each branch parses the raw bytes
            // again with its own structure type.
            ObjectID contentType = pkcs7.getContent().getEncoded();
            if (contentType.equals(ObjectID.signedData)) 
            {
                return verifySignedData(pkcs7Cert);
            }
            else if (contentType.equals(ObjectID.envelopedData)) 
            {
                return decryptEnvelopedData(pkcs7Cert, privateKey, password);
                
            }
            else if (contentType.equals(ObjectID.signedAndEnvelopedData)) 
            {
                return verifySignedAndEnvelopedData(pkcs7Cert, privateKey, password);
                
            } else {
                // An unrecognised content type returns false without setting message.
                return false;
            }
        } catch (Exception pkiex) {
        	// Every failure at this stage is reported under the same INVALID_BASE64 key.
        	setMessage(ConfigLookup.getString("INVALID_BASE64"));
        	pkiex.printStackTrace();
            return false;
        }

    }

    
	/**
	 * SignedData에 대해 검증합니다.
	 */
	public final boolean verifySignedData(byte[] pkcs7) {
		
		try {
			
			SignedData sd = new SignedData(new ByteArrayInputStream(pkcs7));
			
			SignerInfo[] signers = sd.getSignerInfos();
			
			// result is set before the signer loop, so the content is available even when a
			// certificate lookup fails.
			this.result = sd.getContent();
			
			boolean verified = true;
			// A failed certificate lookup for one signer sets verified to false, and the remaining
			// signers are still processed. With zero signers the method returns true.
			for (int i = 0; i < signers.length; i++) 
			{
			    try 
			    {
			        X509Certificate cert = sd.getSignerCertificate(i);
			        this.certificates.add(cert);
			    } catch (SignatureStateException xce) {
			        verified = false;
			        setMessage(ConfigLookup.getString("FAIL_CERTIFICATE"));
			        xce.printStackTrace();
			    }
			}
			
            return verified;
        } catch (Exception e) {
            setMessage(ConfigLookup.getString("FAIL_VERIFY_SIGNEDDATA"));
        	e.printStackTrace();
            return false;
        }
	}
	
	
	/**
	 * 비대칭 복호화를 합니다. (전자봉투 데이터 처리)
	 * @param pkcs7Recipient
	 * @param privateKey
	 * @param password
	 */
	public final boolean decryptEnvelopedData(byte[] pkcs7Recipient, byte[] privateKey, String password) {
        try 
        {
        	EnvelopedData encData = new EnvelopedData(new ByteArrayInputStream(pkcs7Recipient));
            RecipientInfo[] recipients = encData.getRecipients();

            for (int i = 0; i < recipients.length; i++) 
            {
                // Each recipient's issuer and serial number are printed to standard output. This
                // is for display only.
                System.out.println("   수신자[" + i + "]");
                System.out.print(recipients[i].getIssuerAndSerialNumber());
            }

            UtilKey ki = new UtilKey();
            // When loadKey returns false, nothing is unwrapped, result keeps its previous value,
            // and the method still returns true.
            if (ki.loadKey(privateKey, password)) {
                // The content key is unwrapped for recipient index 0 only.
                encData.unwrapContentKey(ki.getPrivateKey(), 0);
                // Decrypted bytes are inflated because envelopeData deflates the content before
                // encrypting it.
                this.result = inflate(encData.getEncryptedBytes());
            }

            return true;
        } catch (Exception e) {
            setMessage(ConfigLookup.getString("FAIL_VERIFY_ENVELOPEDDATA"));
        	e.printStackTrace();
            return false;
        }
	}
	
	
	/**
	 * 비대칭 키로 암호화 합니다. (전자봉투 데이터 처리)
	 * @param publicKey
	 * @param data
	 * @throws Exception
	 */
	public byte[] envelopeData(byte[] publicKey, byte[] data) throws Exception {
        
        
        byte[] result = null;
        
        try {
            byte[] document = PemCodec.readAllBytes(new ByteArrayInputStream(data));

            // Compression happens before encryption. The receiving side inflates after decrypting.
            document = deflate(document);

            EnvelopedDataStream encData = new EnvelopedData(document, AlgorithmID.seedCbc);
            // Content is encrypted with SEED-CBC, and the content key is wrapped with RSA for the
            // certificate built from publicKey.
            encData.addRecipient(new RecipientInfo(new X509Certificate(publicKey), AlgorithmID.rsaEncryption));

            ASN1Info info = new ASN1Info(encData.getAlgorithm());
            result = info.getEncoded();

        } catch (NoSuchAlgorithmException2 | CertificateBaseException e) {
            setMessage(ConfigLookup.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        }
        
        return result;
    }


	
	/**
	 * 서명검증과 비대칭 복호화
	 * @param pkcs7SignedAndEncrypted
	 * @param privateKey
	 * @param password
	 */
	public final boolean verifySignedAndEnvelopedData(byte[] pkcs7SignedAndEncrypted, byte[] privateKey, String password) {
        try 
        {
        	SignedAndEnvelopedData seData = new SignedAndEnvelopedData(new ByteArrayInputStream(pkcs7SignedAndEncrypted));
            SignerInfo[] signers = seData.getSignerInfos();

            UtilKey ki = new UtilKey();
            // The private key is loaded and the content decrypted before signers are examined. A
            // load failure returns false with a message.
            if (ki.loadKey(privateKey, password)) {
                seData.decryptContentKey(ki.getPrivateKey(), 0);
                // The content is inflated to reverse the deflate done in signAndEnvelope.
                this.result = inflate(seData.getContent());
            } else {
                setMessage(ConfigLookup.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
                return false;
            }

            boolean verified = true;
            // Same rule as verifySignedData: one failed certificate lookup makes the result false,
            // and each signer's outcome is printed to standard output.
            for (int i = 0; i < signers.length; i++) {
                try {
                    X509Certificate cert = seData.getSignerCertificate(i);

                    this.certificates.add(cert);
                    System.out.println(
                            "송신자 [" + cert.getSubjectDN() + "]의 서명 검증 OK");
                } catch (SignatureStateException xce) {
                    verified = false;
                    System.out.println(
                            "서명 검증 오류 발생");
                }
            }

            return verified;
        } catch (Exception e) {
            setMessage(ConfigLookup.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
        	e.printStackTrace();
            return false;
        }
	}


    
    
	/**
	 * 전자서명 + 비대칭 암호화
	 * @param privateKey
	 * @param publicKey
	 * @param document
	 * @throws Exception
	 */
	public byte[] signAndEnvelope(byte[] privateKey, byte[] publicKey, byte[] document) throws Exception {
        
        
        byte[] result = null;

        try {

            // The document is compressed before signing and encrypting, and
            // verifySignedAndEnvelopedData inflates it after decrypting.
            document = deflate(document);
            SignedAndEnvelopedData seData = new SignedAndEnvelopedData(document, AlgorithmID.seedCbc);

            X509Certificate[] certs = new X509Certificate[1];
            // The same certificate bytes serve as the signer's certificate here and as the
            // recipient certificate below.
            certs[0] = new X509Certificate(publicKey);

            seData.setCertificates(certs);

            // 인증서 서명 알고리즘이 SHA256withRSA 이면 2, 아니면 1
            int digestAlg = "1.2.840.113549.1.1.11".equals(certs[0].getSigAlgOID())
                    ? 2 : 1;

            IssuerAndSerialNumber isn = new IssuerAndSerialNumber(certs[0]);
            // privateKey is used directly as RSA key bytes, with no password.
            RSAPrivateKey ki = new RSAPrivateKey(privateKey, null);

            SignerInfo si = digestAlg == 1
                    ? new SignerInfo(isn, AlgorithmID.sha1, ki)
                    : new SignerInfo(isn, AlgorithmID.sha256, ki);

            seData.addSignerInfo(si);
            seData.addRecipientInfo(new RecipientInfo(new X509Certificate(publicKey), AlgorithmID.rsaEncryption));

            ASN1Info info = new ASN1Info(seData.getAlgorithm());
            result = info.getEncoded();

        } catch (NoSuchAlgorithmException2 e) {
            setMessage(ConfigLookup.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        } catch (CertificateBaseException | PKCSException e) {
            setMessage(ConfigLookup.getString("INVALID_PKCS7"));
            e.printStackTrace();
        } catch (ASN1Exception ce) {
        	ce.printStackTrace();
        	setMessage(ConfigLookup.getString("INVALID_PKCS7"));
        }

        // Returns null when one of the caught exceptions occurred, with message set.
        return result;
    }

    
	public byte[] signData(byte[] privateKey, String password, byte[] publicKey, byte[] document) throws Exception {
        

        byte[] result = null;

        try 
        {
        	SignedData sData = new SignedData(document, 1);
            X509Certificate[] certs = new X509Certificate[1];
            certs[0] = new X509Certificate(publicKey);

            // The signer certificate is embedded in the SignedData so that verifiers can find it.
            sData.setCertificates(certs);

            // 인증서 서명 알고리즘이 SHA256withRSA 이면 2, 아니면 1
            int digestAlg = "1.2.840.113549.1.1.11".equals(certs[0].getSigAlgOID())
                    ? 2 : 1;

            IssuerAndSerialNumber isn = new IssuerAndSerialNumber(certs[0]);
            RSAPrivateKey ki = new RSAPrivateKey(privateKey, null);

            SignerInfo si = digestAlg == 1
                    ? new SignerInfo(isn, AlgorithmID.sha1, ki)
                    : new SignerInfo(isn, AlgorithmID.sha256, ki);

            sData.addSignerInfo(si);
            
            ASN1Info info = new ASN1Info(sData.getAlgorithm());
            result = info.getEncoded();

        } catch (NoSuchAlgorithmException2 e) 
        {
            setMessage(ConfigLookup.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        } catch (InvalidKeyException ie) {
            setMessage(ConfigLookup.getString("INVAILD_KEY"));
            ie.printStackTrace();
        } catch (PKCSException ie) {
            setMessage(ConfigLookup.getString("INVALID_PKCS7"));
            ie.printStackTrace();
        }

        // Returns null after a caught NoSuchAlgorithm, InvalidKey or PKCS exception.
        return result;
    }
	

	public final void setMessage(String message) {
        this.message = message;
    }

    public final byte[] deflate(byte[] document) throws Exception {
        // The buffer is at least 1024 bytes, or the input length if that is larger. Each deflate
        // call fills part of it, and the loop appends chunks until the stream is finished. For
        // example, 100 input bytes use a 1024-byte buffer.
        byte[] deflatedData = new byte[Math.max(document.length, 1024)];

        Deflater deflator = new Deflater(Deflater.BEST_COMPRESSION);
        deflator.setInput(document);
        deflator.finish();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!deflator.finished()) {
            int deflatedSize = deflator.deflate(deflatedData);
            out.write(deflatedData, 0, deflatedSize);
        }
        // end releases the Deflater's native resources. Output is complete once finished is true.
        deflator.end();

        return out.toByteArray();
    }

    public final byte[] inflate(byte[] encData) throws Exception {
        // A 10 KiB buffer is reused across calls, so output of any size is accumulated in chunks.
        byte[] inflatedData = new byte[1024 * 10];

        Inflater inflator = new Inflater();
        inflator.setInput(encData);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!inflator.finished()) {
            int inflatedSize = inflator.inflate(inflatedData);
            // Stops when nothing was produced and more input or a preset dictionary is needed. A
            // truncated stream then returns the bytes inflated so far instead of looping forever.
            if (inflatedSize == 0 && (inflator.needsInput() || inflator.needsDictionary())) {
                break;
            }
            out.write(inflatedData, 0, inflatedSize);
        }
        inflator.end();
        return out.toByteArray();
    }
    
}
