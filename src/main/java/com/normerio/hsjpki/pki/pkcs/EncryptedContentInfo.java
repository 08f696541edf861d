/*
 * Keeps an encrypted content block entirely in memory on top of EncryptedContentInfoStream.
 * plainContent holds the clear bytes and encryptedContent the cipher bytes, and whichever is
 * present is converted into the other when a cipher is set up. Parsing fills encryptedContent by
 * draining the superclass content stream, after which initEncryption(key, params) decrypts it.
 * Building from data fills plainContent, after which initEncryption(id, key, params) encrypts it.
 * toASN1 and encode write out the ciphertext, while selectContent and getContentStream choose
 * between the buffers by the parsed flag.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.StreamPump;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInfo extends EncryptedContentInfoStream {
	/**
	 * True when the object came from encoded input; it makes selectContent prefer plaintext.
	 */
	public boolean parsed = false;
	public byte[] plainContent;
	public byte[] encryptedContent;

	public EncryptedContentInfo() {}

	@Override
	public void initEncryption(Key key, AlgorithmParameterSpec params)
			throws NoSuchAlgorithmException2, InvalidKeyException, InvalidAlgorithmParameterException {
		// After the superclass sets up cipher, any parsed ciphertext is decrypted at once into
		// plainContent; padding and block-size errors become InvalidAlgorithmParameterException.
		super.initEncryption(key, params);
		if (encryptedContent != null) {
			try {
				plainContent = cipher.doFinal(encryptedContent);
			} catch (BadPaddingException ibs) {
				throw new InvalidAlgorithmParameterException("패딩 오류: " + ibs.getMessage());
			} catch (IllegalBlockSizeException ibs) {
				throw new InvalidAlgorithmParameterException("부적합한 블럭 크기: " + ibs.getMessage());
			}
		}
	}

	@Override
	public void parse(InputStream in) throws IOException, PKCSException {
		// Set before delegating, so the flag is true even if super.parse fails.
		parsed = true;
		super.parse(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamPump pump = new StreamPump(content, out);
		pump.pump();
		// The whole content stream left by super.parse is copied into this array, so the entire
		// ciphertext is held in memory.
		encryptedContent = out.toByteArray();
	}

	/**
	 * 암호화된 자료에 대한 ContentInfo를 디코드한다.
	 * 
	 * @param info 디코드할 ASN1 자료
	 */
	public EncryptedContentInfo(ASN1 info) throws PKCSException {
		this();
		loadFromAsn1(info);
		parsed = true;
	}

	public void loadFromAsn1(ASN1 info) throws PKCSException {
		parsed = true;
		ByteArrayInputStream bin;
		try {
			// Re-encodes the tree to DER and runs it through parse, so tree and stream input share
			// one decoding path; IOException becomes PKCSException.
			bin = new ByteArrayInputStream(DERCoder.encode(info));
			parse(bin);
		} catch (IOException ie) {
			throw new PKCSException(ie.getMessage());
		}
	}

	/**
	 * 주어진 자료 형식과 알고리즘을 가지는 비어있는 컨텐트를 생성한다.
	 * 
	 * @param dataType  정보의 유형을 나타내는 unique한 식별자(즉, OID)
	 * @param algorithm 정보를 암호화하는 데 사용하는 algorithm 식별자
	 */
	public EncryptedContentInfo(ObjectID dataType, AlgorithmID algorithm) {
		this();
		this.contentType = dataType;
		this.algorithm = algorithm;
		// Both buffers stay null, so hasContent is false until content is supplied.
		parsed = false;
	}

	@Override
	public void initEncryption(AlgorithmID id, Key key, AlgorithmParameterSpec params)
			throws NoSuchAlgorithmException2, InvalidKeyException, InvalidAlgorithmParameterException {
		super.initEncryption(id, key, params);
		// Encrypts only when the superclass produced a cipher and plaintext exists; otherwise
		// encryptedContent is left unchanged.
		if (cipher == null || plainContent == null) {
			return;
		}

		try {
			encryptedContent = cipher.doFinal(plainContent);
			return;
		} catch (BadPaddingException ibs) {
			throw new InvalidAlgorithmParameterException("내용 부호화 과정에서 패딩 오류 발생: " + ibs.getMessage());
		} catch (IllegalBlockSizeException ibs) {
			throw new InvalidAlgorithmParameterException("내용 부호화에 부적합한 블럭 크기: " + ibs.getMessage());
		}
	}

	@Override
	public boolean hasContent() {
		// True as soon as either buffer is set, whether or not it has been converted yet.
		return (plainContent != null) || (encryptedContent != null);
	}

	/**
	 * 암호화할 내용이 이미 부호화된 자료 블럭인 경우에 사용한다.
	 * 
	 * @param dataType 정보의 유형을 나타내는 unique한 식별자(즉, OID)
	 * @param content  암호화할 자료
	 */
	public EncryptedContentInfo(ObjectID dataType, byte[] content) {
		this();
		// The array is kept by reference, so later changes made by the caller alter what gets
		// encrypted.
		plainContent = content;
		contentType = dataType;
		mode = 1;
		parsed = false;
	}

	/**
	 * 주어진 부호화된 자료를 디코드한다.
	 * 
	 * @param data EncryptedContentInfo를 나타내는 부호화된 자료 스트림
	 */
	public EncryptedContentInfo(InputStream data) throws IOException, PKCSException {
		try {
			// Parses to an ASN1 tree first and then uses loadFromAsn1, so ASN1 errors and parse
			// errors both arrive as PKCSException.
			ASN1Info asn1 = new ASN1Info(data);
			ASN1 info = asn1.getRoot();
			this.loadFromAsn1(info);
		} catch (ASN1Exception ae) {
			throw new PKCSException(ae.getMessage());
		}
	}

	@Override
	public InputStream getContentStream() {
		return new ByteArrayInputStream(selectContent());
	}

	@Override
	public ASN1 toASN1() throws PKCSException {
		// Produces SEQUENCE{contentType, algorithm, [0] ciphertext}; encryptedContent must be set,
		// so a built object needs encryption to have run first.
		Constructed encObj = new SEQUENCE();
		// contentType 추가
		encObj.addComponent(contentType);
		// algorithm의 ASN1를 추가
		encObj.addComponent(algorithm.toAsn1());
		// encryptedContent 추가
		OctetString encryptedString;
		// A positive chunkSize makes the octet string read the ciphertext from a stream in pieces
		// of that size; otherwise the whole array is wrapped at once.
		if (chunkSize > 0) {
			encryptedString = new OctetString(new ByteArrayInputStream(encryptedContent), chunkSize);
		} else {
			encryptedString = new OctetString(encryptedContent);
		}
		encObj.addComponent(new ConSpec(0, encryptedString, true));

		return encObj;
	}

	/**
	 * 이 구조를 DER로 부호화한다.
	 * 
	 * @exception PKCSException 약속된 field 들을 부호화할 수 없는 경우
	 */
	public byte[] encode() throws PKCSException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DERCoder.writeFlushed(this.toASN1(), out);
			return out.toByteArray();
		} catch (IOException ie) {
			throw new PKCSException(ie.getMessage());
		}
	}

	/**
	 * Parsed objects return plaintext once decryption has run and ciphertext before it; built
	 * objects return ciphertext once encryption has run and plaintext before it. For example, a
	 * parsed object yields encryptedContent before initEncryption and plainContent after it.
	 */
	public byte[] selectContent() {
		if (parsed) {
			// 파싱해서 왔으면 plainContent를 우선한다.
			return (plainContent != null) ? plainContent : encryptedContent;
		}

		// 아니면 encryptedContent를 우선한다.
		return (encryptedContent != null) ? encryptedContent : plainContent;
	}
}
