/*
 * Builds EnvelopedData on EnvelopedDataStream, keeping the encrypted content in an
 * EncryptedContentInfo field and using the inherited version, recipients and contentKey. Built
 * from data and an algorithm, it generates a fresh content key. encode encrypts that key for each
 * recipient before building the SEQUENCE of version, recipient SET and content info. Parsing reads
 * those three parts back. unwrapContentKey decrypts a recipient's key and sets up the content
 * info's cipher, after which getContentStream yields the content. ASN.1 input is re-encoded to DER
 * and parsed through readFrom.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class EnvelopedData extends EnvelopedDataStream implements Content {
	public EncryptedContentInfo encryptedContentInfo;
	
	public EnvelopedData(){}
	
	public EnvelopedData(byte[] data, AlgorithmID algorithm) throws NoSuchAlgorithmException2 {
		this.encryptedContentInfo = new EncryptedContentInfo(ObjectID.DATA, data);
		// createKey both generates the key and sets up encryption with it. The key is kept so
		// encode can wrap it for each recipient, which must still be set first.
		this.contentKey = encryptedContentInfo.createKey(algorithm);
	}
	
	/**
	 * contentKey is not set here, so encode skips key encryption unless it is set elsewhere.
	 */
	public EnvelopedData(RecipientInfo[] recipientInfos, EncryptedContentInfo encryptedContentInfo){
		this.recipients = PemCodec.toVector(recipientInfos);
		this.encryptedContentInfo = encryptedContentInfo;
	}
	
	public EnvelopedData(ASN1 asn1) throws PKCSException {
		fromAsn1(asn1);
	}
	
	public EnvelopedData(InputStream inputStream) throws PKCSException, IOException {
		try {
			ASN1Info info = new ASN1Info(inputStream);
			ASN1 asn1 = info.getRoot();
			fromAsn1(asn1);
		} catch (ASN1Exception ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	@Override
	public String describe(boolean verbose) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("버전: " + version + "\n");
		// Verbose output lists each recipient numbered from 1; otherwise only the count is
		// printed.
		if (verbose) {
			for (int i = 0; i < recipients.size(); i++) {
				buffer.append("\n수신자 정보 " + (i + 1) + ": {\n");
				buffer.append(recipients.elementAt(i).toString());
				buffer.append("\n}");
			}
		} else {
			buffer.append("수신자 정보: " + recipients.size() + "\n");
		}
		buffer.append("\n암호화 내용 정보: {\n");
		buffer.append(encryptedContentInfo.toString() + "}");
		return buffer.toString();
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream dis; 
		if(in instanceof DERInputStream)
			dis = (DERInputStream)in;
		else
			dis = new DERInputStream(in);

		dis = dis.readSequence();
		version = dis.readInteger().intValue();

		try {
			// Decodes the next element as a sequence of RecipientInfo structures; any
			// ASN1Exception becomes a PKCSException with a fixed message.
			recipients = PemCodec.toVector(
				(RecipientInfo[])SEQUENCE.readStructures(DERCoder.decode(dis),RecipientInfo.class));
		} catch(ASN1Exception ae){
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		encryptedContentInfo = new EncryptedContentInfo();
		encryptedContentInfo.parse(dis);
	}

	@Override
	public ASN1 encode(int chunkSize) throws PKCSException {
		// A null recipient list throws before any key is encrypted.
		if(recipients==null) 
			throw new PKCSException("수신자가 명시되지 않았습니다.");
		if(contentKey!=null){
			// Each recipient encrypts the same content key, and this repeats on every call to
			// encode.
			Enumeration e = recipients.elements();
			while(e.hasMoreElements())
				((RecipientInfo)e.nextElement()).encryptKey(contentKey);
		}
		// The chunk size is passed on unchanged, including zero or negative values.
		encryptedContentInfo.setChunkSize(chunkSize);
		SEQUENCE asn1 = new SEQUENCE();

		try { 
			asn1.addComponent(new INTEGER(version));
			asn1.addComponent(new SET(recipients));
			asn1.addComponent(encryptedContentInfo.toASN1());
		} catch(ASN1Exception ae){
			throw new PKCSException(ae.toString());
		}
		
		return asn1;
	}

	@Override
	public void fromAsn1(ASN1 asn1) throws PKCSException {
		try {
			readFrom(new ByteArrayInputStream(DERCoder.encode(asn1)));
		} catch(IOException ioe){
			throw new PKCSException(ioe.getMessage());
		}
	}
	@Override
	public void unwrapContentKey(SigningKey signingKey, int receiverPosition)
		throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException {
		// receiverPosition is a zero-based index into recipients.
		RecipientInfo info = (RecipientInfo)recipients.elementAt(receiverPosition);
		SecretKey key = info.decryptKey(signingKey);
		// The recovered key sets up the content info's cipher, so getContentStream must come after
		// this call.
		encryptedContentInfo.initEncryption(key);
	}
	
	@Override
	public void setContentKey(Key key) throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException {
		// Skips the recipients and uses a content key the caller already holds.
		encryptedContentInfo.initEncryption(key);
	}
	
	@Override
	public InputStream getContentStream(){
		return encryptedContentInfo.getContentStream();
	}
	
	@Override
	public Object getContentInfo() {
		return encryptedContentInfo;
	}
	
	public byte[] getEncryptedBytes() {
		return encryptedContentInfo.selectContent();		
	}
	
	public byte[] toBytes() throws PKCSException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ASN1 asn1 = getAlgorithm();
			DERCoder.writeFlushed(asn1, out);
			return out.toByteArray();
		} catch (IOException ioe) {
			throw new PKCSException(ioe.getMessage());
		}
	}
}
