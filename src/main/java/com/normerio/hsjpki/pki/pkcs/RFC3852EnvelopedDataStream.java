/*
 * Builds, parses and decrypts an enveloped-data structure made of a version number, a list of
 * recipient entries and a streamed encrypted-content block. On the sending side, the
 * content-and-algorithm constructor creates the content holder and its key, and recipients are
 * then added. encode wraps that key for every recipient before assembling the SEQUENCE, so
 * recipients must be added first. On the receiving side, readFrom fills the version, recipients
 * and content from DER; then decryptRecipient or decryptContent hands a key to the content holder
 * before getContentStream is read. The four public fields are the state all these methods share.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class RFC3852EnvelopedDataStream implements ContentStream
{
	public int version;
	public EncryptedContentInfoStream encryptedContent;
	/**
	 * Starts as an empty Vector, so encode's null check fails only if a later assignment sets it
	 * to null; an empty list still encodes.
	 */
	public Vector recipients = new Vector();
	/**
	 * This class sets it only in the content-and-algorithm constructor; when it is null, encode
	 * leaves the recipient entries as they are.
	 */
	public SecretKey contentKey;

	public RFC3852EnvelopedDataStream()
	{
	}

	public ASN1 encode(int chunk) throws PKCSException
	{
		if(recipients == null)
			throw new PKCSException("수신자가 명시되지 않았습니다.");
		// Runs on every encode, so each getAlgorithm or writeTo call wraps the same key again for
		// every recipient.
		if(contentKey != null)
		{
			Enumeration e = recipients.elements();
			while(e.hasMoreElements())
				((RecipientInfo)e.nextElement()).encryptKey(contentKey);
		}
		
		encryptedContent.setChunkSize(chunk);

		SEQUENCE construct = new SEQUENCE(true);
		try
		{
			construct.addComponent( new INTEGER(version));
			construct.addComponent( new SET(recipients) );
			construct.addComponent( encryptedContent.toASN1() );
		} catch(ASN1Exception asn1exception)
		{
			throw new PKCSException(asn1exception.toString());
		}
		return construct;
	}

	public RFC3852EnvelopedDataStream( InputStream is ) throws PKCSException, IOException
	{
		readFrom(is);
	}
                
	/**
	 * Returns the enveloped-data content-type identifier, not encoded bytes.
	 */
	@Override
	public ObjectID getEncoded()
	{
		return ObjectID.envelopedDataType;
	}

	public RFC3852EnvelopedDataStream( InputStream content, AlgorithmID algorithm ) throws NoSuchAlgorithmException2
	{
		encryptedContent = new EncryptedContentInfoStream(ObjectID.envelopedContentType, content);
		contentKey = encryptedContent.createKey(algorithm);
	}


	/**
	 * 봉투 데이터 정보를 기록 가능한 형태의 문자열로 변환하여 반환한다.
	 *
	 * @return java.lang.String
	 */
	@Override
	public String describe( boolean systemOut )
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("버전: ");
		buffer.append(version + "\n");
		// With true, each recipient is printed in full, numbered from 1; with false, only the
		// count is printed.
		if(systemOut)
		{
			for(int i = 0; i < recipients.size(); i++)
			{
				buffer.append("\n수신자 정보 " + (i + 1) + ": {\n");
				buffer.append(((RecipientInfo)recipients.elementAt(i)).toString());
				buffer.append("\n}");
			}
			
		} else
		{
			buffer.append("\n수신자 정보: " + recipients.size() + "\n");
		}
		buffer.append("\n암호화된 내용 정보: {\n");
		buffer.append(encryptedContent.toString() + "}");
		return buffer.toString();
	}

	public RFC3852EnvelopedDataStream(RecipientInfo[] recipients, EncryptedContentInfoStream contentinfo)
	{
		this.recipients = PemCodec.toVector(recipients);
		this.encryptedContent = contentinfo;
	}

	/**
	 * 개인키를 사용하여 복호화 과정을 수행한다.
	 *
	 * @param index 수신자 정보 목록 위치
	 */
	public void decryptRecipient(SigningKey signatureKey, int index)
	throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException
	{
 		// The local variable shadows the contentKey field, which stays unchanged. An index outside
 		// the list throws ArrayIndexOutOfBoundsException from Vector.elementAt.
 		SecretKey contentKey =
 			((RecipientInfo)recipients.elementAt(index)).decryptKey(signatureKey);
		encryptedContent.initEncryption(contentKey);
	}

	public void decryptContent(Key contentKey)
	throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException
	{
		// Skips recipient unwrapping: the caller already holds the content key.
		encryptedContent.initEncryption(contentKey);
	}

	/**
	 * 수신자 정보를 추가한다.
	 *
	 * @param recipientinfo com.normerio.hsjpki.pki.pkcs.RecipientInfo
	 */
	public void addRecipient(RecipientInfo recipientinfo)
	{
		// Appends at the end, keeping insertion order; duplicates are not checked.
		recipients.addElement(recipientinfo);
	}

	/**
	 * java.io.InputStream으로부터 RFC3852EnvelopedData DER 구조를 읽어 초기화 한다.
	 *
	 * @param   is java.io.InputStream
	 * @exception   java.io.IOException
	 * @exception   com.normerio.hsjpki.pki.pkcs.PKCSException
	 */
	@Override
	public void readFrom(InputStream is) throws IOException, PKCSException
	{
		// An existing DERInputStream is reused, so the caller's read position carries on from
		// where it was.
		DERInputStream reader = (!(is instanceof DERInputStream) ? new DERInputStream(is) : (DERInputStream)is);
		// From here on, reads come from the inner sequence in fixed order: version, recipient set,
		// then encrypted content. Changing that order breaks parsing.
		reader = reader.readSequence();
		version = reader.readInteger().intValue();
		try
		{
			// Any ASN1Exception in the recipient set becomes a PKCSException with a fixed message,
			// and the original detail is lost.
			recipients = com.normerio.hsjpki.pki.support.PemCodec.toVector((RecipientInfo[])SEQUENCE
					.readStructures(DERCoder.decode(reader),
							RecipientInfo.class));
		} catch(ASN1Exception asn1exception)
		{
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}
		// The content holder consumes the rest of the sequence from the same reader.
		encryptedContent = new EncryptedContentInfoStream(reader);
	}

	public void writeTo(OutputStream out) throws IOException
	{
		try
		{
			// Same output as writeTo(out, -1), because getAlgorithm calls encode(-1).
			DERCoder.writeFlushed(getAlgorithm(), out);
		} catch(PKCSException pkcsexception)
		{
			throw new IOException(pkcsexception.toString());
		}
	}

	public void writeTo(OutputStream out, int chunk) throws IOException
	{
		try
		{
			DERCoder.writeFlushed(encode(chunk), out);
		} catch(PKCSException pkcsexception)
		{
			throw new IOException(pkcsexception.toString());
		}
	}

	public void setRecipients(RecipientInfo arecipientinfo[])
	{
		// Replaces the whole list rather than appending.
		recipients = PemCodec.toVector(arecipientinfo);
	}

	/**
	 * 암호화 메시지의 기본 버전 번호를 반환한다.
	 *
	 * @return int
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * 개인키 복호화 과정을 거쳐 암호화 된 내용을 java.io.InputStream 형태로 반환한다.
	 *
	 * @return java.io.InputStream
	 */
	public InputStream getContentStream()
	{
		return encryptedContent.getContentStream();
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException
	{
		// Despite its name, this returns the complete enveloped structure, built with a chunk size
		// of -1.
		return encode(-1);
	}

	/**
	 * 암호화된 메시지의 암호화 정보를 반환한다.
	 *
	 * @return   com.normerio.hsjpki.pki.pkcs.EncryptedContentInfoStream
	 */
	public Object getEncryptedContentInfo()
	{
		return encryptedContent;
	}

	/**
	 * 수신자 정보 목록을 반환한다.
	 *
	 * @return com.normerio.hsjpki.pki.pkcs.RecipientInfo[]
	 */
	public RecipientInfo[] getRecipients()
	{
		// Copies the Vector into a typed array.
		return (RecipientInfo[])PemCodec.toTypedArray(recipients, RecipientInfo.class);
	}

	/**
	 * 봉투 데이터 구성 정보를 문자열로 반환한다.
	 *
	 * @return java.lang.String
	 */
	@Override
	public String toString() {
		// Uses the short form, which gives the recipient count but not each recipient.
		return describe(false);
	}
}
