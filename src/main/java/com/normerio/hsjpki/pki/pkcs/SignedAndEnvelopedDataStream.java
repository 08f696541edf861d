package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * SignedAndEnvelopedData 구조를 읽기/쓰기 위한 클래스.
 *
 * Multi-recipient 지원:
 *   openRecipient(key, index) – 특정 수신자로 복호화 지정
 *   encode() 시 모든 수신자에게 암호화 포함
 */
public class SignedAndEnvelopedDataStream extends SignedDataStream
		implements ContentStream, DigestProvider, EndOfStreamListener {
	
	/**
	 * readFrom falls back to RecipientInfo.class when this is null and stores it here, so the
	 * element class is shared by every instance.
	 */
	public static Class recipientInfoClass;
	public RecipientInfo[] recipientInfos;
	public EncryptedContentInfoStream encryptedContent;
	
	/**
	 * Content-encryption key. The algorithm constructor generates it and openRecipient decrypts
	 * it. encode wraps it for each recipient, and verifySignature uses it to decrypt signatures.
	 */
	public SecretKey secretKey;

	/**
	 * 새로운 SignedAndEnvelopedData 구조를 생성한다.
	 */
	public SignedAndEnvelopedDataStream() {
		version = 1;
	}
	
	/**
	 * 스트림으로부터 SignedAndEnvelopedData 구조를 읽어들인다.
	 * @param in SignedAndEnvelopedData 구조를 나타내는 스트림
	 * @throws PKCSException SignedAndEnvelopedData 구조를 읽어들이는 동안 오류가 발생한 경우
	 */
	public SignedAndEnvelopedDataStream(InputStream in) throws PKCSException, IOException {
		super();
		readFrom(in);
	}
	
	/**
	 * Builds a new structure to be written. The stream is carried as PKCS#7 data, and a fresh key
	 * for the given algorithm is created at once.
	 */
	public SignedAndEnvelopedDataStream(InputStream in, AlgorithmID algorithm) throws NoSuchAlgorithmException2 {
		this();
		this.content = in;
		encryptedContent = new EncryptedContentInfoStream(ObjectID.PKCS7DATA, in);
		secretKey = encryptedContent.createKey(algorithm);
	}

	/**
	 * i번째 수신자 정보를 사용하여 대칭키를 복호화하고 컨텐츠 복호화를 시작한다.
	 *
	 * @param key      수신자 개인키
	 * @param index    수신자 인덱스 (0부터 시작)
	 * @throws PKCSException 해당 수신자의 복호화 실패 시
	 * @throws NoSuchAlgorithmException2 알고리즘 미지원 시
	 * @throws InvalidKeyException 키 오류 시
	 */
	public void openRecipient(SigningKey key, int index)
	throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException {
		// The index is 0-based into recipientInfos and is not checked, so an out-of-range index
		// throws ArrayIndexOutOfBoundsException.
		secretKey = recipientInfos[index].decryptKey(key);
		// Order matters here. The key must exist before the content stream is built. The digests
		// wrap the decrypted stream, so they cover the plaintext. The notifying wrapper goes
		// outermost so end-of-stream fires only after every byte has passed through the digests.
		encryptedContent.initEncryption(secretKey);
		content = encryptedContent.getContentStream();
		content = digests.wrapStream(content, true);
		content = new NotifyingInputStream(content);
		((NotifyingInputStream) content).addListener(this);
	}
	
	/**
	 * 
	 * @param in 읽기를 시작할 DER 스트림
	 * @throws IOException 데이터 읽기 중 오류
	 * @throws PKCSException 구조 읽기 중 오류
	 */
	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream din = in instanceof DERInputStream ? (DERInputStream) in : new DERInputStream(in);
		// Only version, recipients, digest algorithms and the encrypted content are read here, in
		// DER order. Whatever follows stays in derInput.
		derInput = din.readSequence();
		
		//버전 정보 읽기
		version = derInput.readInteger().intValue();

		//수신자 정보 및 다이제스트 알고리즘 읽기
		try {
			ASN1 set = DERCoder.decode(derInput);
			// The cast to RecipientInfo[] requires any replacement class to produce RecipientInfo
			// elements.
			Class param = recipientInfoClass != null ? recipientInfoClass : (recipientInfoClass = RecipientInfo.class);
			recipientInfos = (RecipientInfo[]) SEQUENCE.readStructures(set, param);
			
			digests.addAlgorithms((AlgorithmID[]) SEQUENCE.readStructures(DERCoder.decode(derInput), clazz != null ? clazz : (clazz = AlgorithmID.class)));
		} catch(ASN1Exception e) {
			// Failures in either the recipient set or the digest algorithm set end up here with
			// the same message. The ASN1Exception text is dropped.
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}
		
		//암호화된 컨텐츠 스트림 읽기
		encryptedContent = new EncryptedContentInfoStream(derInput);
		// When there is no encrypted content, no stream will ever reach its end, so end-of-stream
		// is signalled straight away.
		contentType = encryptedContent.getContentType();
		
		//암호화된 컨텐츠 정보가 없는 경우
		if(!encryptedContent.hasContent())
			onEndOfStream();
	}
	
	@Override
	public ObjectID getEncoded() {
		return ObjectID.PKCS7SIGNEDANDENVELOPEDDATA;
	}
	
	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		// The -1 is passed through unchanged as the chunk size of the encrypted content.
		return encode(-1);
	}
	
	@Override
	public ASN1 encode(int chunkSize) throws PKCSException {
		// The key is wrapped for every recipient before any other check. recipientInfos must be
		// non-null by now, and this step runs even when the signer check below then throws.
		for(int cnt = 0; cnt < recipientInfos.length; cnt++)
			recipientInfos[cnt].encryptKey(secretKey);
		
		if(signerInfos == null)
			throw new PKCSException("서명자 정보가 명시되지 않았습니다.");
		
		//내포형인 경우
		if(mode == 1) try {
			// In embedded mode the digests are computed while the content is read during output,
			// not here.
			content = digests.wrapStream(content, true);
		} catch(NoSuchAlgorithmException2 e) {
			throw new PKCSException("다이제스트 알고리즘이 구현되지 않았습니다: " + e.getMessage());
		}
		
		//데이터 스트림 구성
		encryptedContent.content = content;
		encryptedContent.chunkSize = chunkSize;

		Constructed seq = new SEQUENCE(true);

		// The component order follows SignedAndEnvelopedData: version, recipients, digest
		// algorithms, encrypted content, optional [0] certificates, optional [1] CRLs, signer
		// infos.
		try {
			//버전 정보, 수신자 정보, 알고리즘 정보, 암호화된 컨텐츠 정보 삽입
			seq.addComponent(new INTEGER(version));
			seq.addComponent(new SET(recipientInfos));
			seq.addComponent(new SET(digests.getAlgorithms()));
			seq.addComponent(encryptedContent.toASN1());
		
			//인증서가 존재하는 경우 삽입
			if(certificates != null) {
				ASN1 cert = new SET(certificates);
				seq.addComponent(new ConSpec(0, cert, true));
			}
			
			//폐기목록이 존재하는 경우 삽입
			if(crls != null) {
				ASN1 crl = new SET(crls);
				seq.addComponent(new ConSpec(1, crl, true));
			}
			
			//서명자정보 삽입
			seq.addComponent(new SET(signerInfos));
			
		} catch(ASN1Exception e) {
			throw new PKCSException(e.toString());
		}
		
		return seq;
	}
	
	/**
	 * A null recipient is ignored. Recipients keep insertion order, and that order is the index
	 * used by openRecipient.
	 */
	public void addRecipient(RecipientInfo recipient) {
		if(recipient == null)
			return;
		
		if(recipientInfos == null) {
		 recipientInfos = new RecipientInfo[] { recipient };
		 return;
		}
		
		RecipientInfo[] ris = new RecipientInfo[recipientInfos.length + 1];
		System.arraycopy(recipientInfos, 0, ris, 0, recipientInfos.length);
		ris[recipientInfos.length] = recipient;
		recipientInfos = ris;
	}

	/**
	 * Replaces the array as given. encode and describe index it directly, so it must not be null
	 * when they run.
	 */
	public void setRecipients(RecipientInfo[] recipients) {
		this.recipientInfos = recipients;
	}

	@Override
	public void verifySignature(VerifyingKey verKey, int signerIndex)
	throws SignatureStateException {
		// signerIndex is 0-based into signerInfos.
		if(signerIndex < 0 || signerIndex >= signerInfos.size())
			throw new SignatureStateException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");

		SignerInfo si = (SignerInfo) signerInfos.elementAt(signerIndex);
		Attribute[] attrs = si.getSignedAttributes();
		
		try {
			//다이제스트 알고리즘 및 다이제스트값 추출 및 초기화
			AlgorithmID digestAlgorithm = si.getDigestAlgorithm();
			byte[] digestValue = digest(digestAlgorithm);
			
			// With signed attributes, the content digest must equal the signer's message digest.
			// The value actually signed is then the digest of the DER-encoded attribute SET.
			if(attrs != null) {
				byte[] matDigest = getMessageDigest(signerIndex);

				if(!ByteArrayUtil.arrayEquals(digestValue, matDigest))
					throw new SignatureStateException("서명 검증 오류 발생!");
				
				//서명 속성의 다이제스트 계산
				MessageDigest messageDigest = com.normerio.hsjpki.crypto.MessageDigest.getInstance(digestAlgorithm.getImplementationName(), "hsjpki");
				byte[] sa = DERCoder.encode(new SET(attrs));
				digestValue = messageDigest.digest(sa);
			}
			
			//암호화된 서명값 복호화
			AlgorithmID algo = encryptedContent.getAlgorithm();
			// The signature is decrypted with the content key, using the IV taken from the
			// content-encryption algorithm parameters.
			IvParameterSpec params = new IvParameterSpec((byte[]) algo.getParameters().getValue());
			Cipher2 cipher = com.normerio.hsjpki.crypto.Cipher2.getInstance(algo.getImplementationName(), "hsjpki");
			//복호화 모드
			cipher.init(Cipher2.DECRYPT_MODE, secretKey, params, null);
			// The decrypted value replaces si.signature only while the digest is recovered; the
			// encrypted form is put back afterwards.
			byte[] encSignature = si.signature;
			si.signature = cipher.doFinal(si.signature);
			
			byte[] messageDigest;
			try {
				messageDigest = si.recoverDigest(verKey);
			} finally {
				si.signature = encSignature;
			}
			
			if(!ByteArrayUtil.arrayEquals(digestValue, messageDigest))
				throw new SignatureStateException("서명 검증 오류 발생!");
			
		} catch(Exception e) {
			// Mismatches thrown above are caught here as well, so every failure reaches the caller
			// as one rewrapped SignatureStateException.
			throw new SignatureStateException("서명 검증 오류: " + e);
		}
	}
	
	@Override
	public String toString() {
		return describe(false);
	}
	
	@Override
	public String describe(boolean descendAll) {
		StringBuffer buf = new StringBuffer();
		
		buf.append("버전: "); buf.append(version); buf.append('\n');
		
		if(recipientInfos != null && recipientInfos.length > 0)
			for(int cnt = 0; cnt < recipientInfos.length; cnt++) {
				buf.append("\n수신자 정보 "); buf.append(cnt + 1); buf.append(": {\n");
				buf.append(recipientInfos[cnt].toString());
				buf.append("\n}");
			}
		
		AlgorithmID[] algos = digests.getAlgorithms();
		
		if(algos.length > 0) {
			buf.append("다이제스트 알고리즘: ");
			
			for(int cnt = 0; cnt < algos.length; cnt++)
				buf.append(algos[cnt].getOidString() + ",");
				
			// Removes the trailing comma. This only runs when at least one algorithm was appended.
			buf.setLength(buf.length() - 1);
			buf.append('\n');
		}
		
		buf.append("\n암호화 내용 정보: {\n");
		buf.append(encryptedContent.toString() + "}");
		
		buf.append("\n\n");
		
		if(certificates != null) {
			buf.append("인증서: ");
			buf.append(certificates.length);
			buf.append('\n');
		}
		
		if(crls != null) {
			buf.append("CRL: ");
			buf.append(crls.length);
			buf.append('\n');
		}
		
		if(descendAll) {
			Enumeration enu = signerInfos.elements();
			int cnt = 1;
			
			while(enu.hasMoreElements()) {
				buf.append("서명자 정보 " + cnt++ + ": {\n");
				buf.append(((SignerInfo)enu.nextElement()).describe(true) + "}");
			}
		} else {
			buf.append("서명자 정보: ");
			buf.append(signerInfos.size());
			buf.append('\n');
		}
		
		return buf.toString();
	}
	
	public RecipientInfo[] getRecipients() {
		return recipientInfos;
	}
	
	/**
	 * 내용 정보를 반환한다.
	 * @return 내용 정보
	 */
	public EncryptedContentInfoStream getEncryptedContent() {
		return encryptedContent;
	}
}
