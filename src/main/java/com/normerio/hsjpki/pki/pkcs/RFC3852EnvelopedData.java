package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Keeps its content in encryptedContent2, leaving the inherited encryptedContent unset. Inherited
 * getAlgorithm and writeTo call encode, which dispatches to this class's override.
 */
public class RFC3852EnvelopedData extends RFC3852EnvelopedDataStream implements Content
{
	public byte[] digest = null;
	public String digestAlgorithm = null;
	public byte[] encodedContent = null;
	public EncryptedContentInfo encryptedContent2;

	public RFC3852EnvelopedData()
	{
		super();
	}
	
	@Override
	public ASN1 encode(int chunk) throws PKCSException
	{
		// recipients starts as an empty Vector, so this check fires only after it has been set to
		// null.
		if(recipients == null)
			throw new PKCSException("수신자가 명시되지 않았습니다.");
		else
		{
			// contentKey is set only by the content constructor. Parsed or assembled messages keep
			// their recipients' existing encrypted keys. Each call re-runs encryptKey for every
			// recipient.
			if(contentKey != null)
			{
				Enumeration e = recipients.elements();
				while(e.hasMoreElements())
					((RecipientInfo)e.nextElement()).encryptKey(contentKey);
			}

			if(contentKey != null)
			{
				// digest receives the encoded content key and digestAlgorithm its format; both
				// stay null when contentKey is null.
				this.digestAlgorithm = this.contentKey.getFormat();
				this.digest = this.contentKey.getEncoded();
			}
			// encodedContent is captured before setChunkSize below, so it reflects the chunk size
			// from an earlier call, not this one.
			this.encodedContent = com.normerio.hsjpki.pki.asn1.DERCoder.encode(this.encryptedContent2.toASN1());

			encryptedContent2.setChunkSize(chunk);

			// Built with the no-argument SEQUENCE, not SEQUENCE(true) as in
			// RFC3852EnvelopedDataStream.encode. Component order is version, recipient SET,
			// encrypted content; readFrom reads them back in this order.
			SEQUENCE construct = new SEQUENCE();
			try
			{
				construct.addComponent( new INTEGER(version));
				construct.addComponent( new SET(recipients) );
				construct.addComponent( encryptedContent2.toASN1() );
			} catch(ASN1Exception asn1exception)
			{
				throw new PKCSException(asn1exception.toString());
			}
			return construct;
		}
	}
	
	/**
	 * Constructing a skeletal EnvelopedData message.
	 * @param	content - byte[] 암호화할 내용
	 * @param	algorithm - com.normerio.hsjpki.pki.asn1.AlgorithmID 내용 암호화 알고리즘
	 */
	public RFC3852EnvelopedData( byte[] content, AlgorithmID algorithm ) throws NoSuchAlgorithmException2
	{
		super();
		encryptedContent2 = new EncryptedContentInfo(ObjectID.envelopedContentType, content);
		// The generated content key is kept so that encode can encrypt it for every recipient.
		// version stays 0.
		contentKey = encryptedContent2.createKey(algorithm);
	}

    public RFC3852EnvelopedData(ASN1 root) throws PKCSException
    {
    	super();
    	// Goes through fromAsn1, which re-encodes the tree to DER and parses it again with
    	// readFrom.
    	fromAsn1(root);
    }
    
    @Override
    public String describe( boolean systemOut )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("버전: ");
        buffer.append(version + "\n");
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
            buffer.append("수신자 정보: " + recipients.size() + "\n");
        }
        buffer.append("\n암호화 내용 정보: {\n");
        buffer.append(encryptedContent2.toString() + "}");
        return buffer.toString();
    }

    /**
     * java.io.InputStream으로부터 RFC3852EnvelopedData DER 구조를 읽어 초기화 한다.
     * @param   is - java.io.InputStream
     */
    public RFC3852EnvelopedData(InputStream is) throws PKCSException, IOException
	{
		super();
		try
		{
			ASN1Info info = new ASN1Info(is);
			fromAsn1(info.getRoot());
		} catch(ASN1Exception asn1exception)
		{
			throw new PKCSException(asn1exception.getMessage());
		}
	}

	/**
	 * Constructing an EnvelopedData PKCS #7 message.
	 * @param	recipients - RecipientInfo[] 수신자 정보
	 * @param	contentinfo - com.normerio.hsjpki.pki.pkcs.EncryptedContentInfo
	 */
    public RFC3852EnvelopedData(RecipientInfo[] recipients, EncryptedContentInfo contentinfo)
	{
		super();
		// contentKey stays null here, so encode uses the recipients as given without re-encrypting
		// any key.
		this.recipients = com.normerio.hsjpki.pki.support.PemCodec.toVector(recipients);
		this.encryptedContent2 = contentinfo;
	}

    /**
     * 개인키를 사용하여 복호화 과정을 수행한다.
     * @param   key SigningKey - 개인키 정보 객체
     * @param   index int - 수신자 정보 목록에 대한 키 복호화 작업을 수행하기 위한 수신자 정보 위치
     * @exception com.normerio.hsjpki.pki.pkcs.PKCSException - 메시지 파싱 오류, 부호화 및 암호화 오류 발생 시
     * @exception NoSuchAlgorithmException2 - 복호화에 사용된 알고리즘의 구현 클래스가 없을 시
	 * @exception InvalidKeyException - 개인키가 적절하지 않을 시
     */
    @Override
    public void decryptRecipient(SigningKey key, int index)
        throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException
   {
	   // The recovered key goes only to initEncryption (the decrypt set-up); the local variable shadows the contentKey
	   // field, which is left unchanged. An index outside the recipient list throws from the
	   // Vector.
	   SecretKey contentKey = ((RecipientInfo)recipients.elementAt(index)).decryptKey(key);
       encryptedContent2.initEncryption(contentKey);
   }

   @Override
   public void decryptContent(Key contentKey) throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException
   {
       encryptedContent2.initEncryption(contentKey);
   }

   /**
    * ASN.1 구조로부터 PKCS#7 봉투 데이터 객체를 생성한다.
    * @param   root - com.normerio.hsjpki.pki.asn1.ASN1
    * @exception   com.normerio.hsjpki.pki.pkcs.PKCSException - 대상 구조가 PKCS#7 봉투데이터 구조가 아닌 경우
    */
   @Override
   public void fromAsn1(ASN1 root) throws PKCSException
   {
       try
       {
           // Only the IOException message is carried into the PKCSException.
           readFrom(new ByteArrayInputStream(com.normerio.hsjpki.pki.asn1.DERCoder.encode(root)));
       }
       catch(IOException ioexception)
       {
           throw new PKCSException(ioexception.getMessage());
       }
   }

    /**
     * java.io.InputStream으로부터 RFC3852EnvelopedData DER 구조를 읽어 초기화 한다.
     * @param   is java.io.InputStream - 스트림 객체
     * @exception   java.io.IOException - 스트림 읽기 오류 발생 시
     * @exception   com.normerio.hsjpki.pki.pkcs.PKCSException - 수신자 정보가 없는 경우 등 형식상 오류가 발생한 경우
     */
    @Override
    public void readFrom(InputStream is) throws IOException, PKCSException {
		// A stream that is already a DERInputStream is reused, so reading continues from its
		// current position.
		DERInputStream reader = (!(is instanceof DERInputStream) ? new DERInputStream(is) : (DERInputStream)is);
		reader = reader.readSequence();
		version = reader.readInteger().intValue();
		try 
		{
			// The recipient SET is decoded as one element; EncryptedContentInfo then reads
			// whatever follows it in the sequence.
			recipients = com.normerio.hsjpki.pki.support.PemCodec.toVector((RecipientInfo[])SEQUENCE
					.readStructures(com.normerio.hsjpki.pki.asn1.DERCoder.decode(reader),
							RecipientInfo.class));
		} catch(ASN1Exception asn1exception) 
		{
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}
		encryptedContent2 = new EncryptedContentInfo();
		encryptedContent2.parse(reader);
	}

        /**
         * Null until encode has run at least once.
         */
        public byte[] getEncodedContent()
        {
            return encodedContent;
        }
        
        public String getDigestAlgorithm()
        {
            return digestAlgorithm;
        }
        public byte[] getEncryptedData()
        {
            return encryptedContent2.selectContent();
        }
        
        public byte[] getDigest()
        {
            return digest;
        }

    /**
     * 개인키 복호화 과정을 거쳐 암호화 된 내용을 java.io.InputStream 형태로 반환한다.
     * @return java.io.InputStream
     */
    @Override
    public InputStream getContentStream()
    {
        return encryptedContent2.getContentStream();
    }

    /**
     * PKCS#7 EnvelopedData 의 암호화 정보를 반환한다.
     *
     * @return   com.normerio.hsjpki.pki.pkcs.EncryptedContentInfo
     */
    @Override
    public Object getEncryptedContentInfo()
    {
        return encryptedContent2;
    }

    /**
     * 부호화 된 Enveloped Data 를 바이트 배열 형태로 반환한다.
     *
	 * @throws 	PKCSException - 부호화 오류 발생 시
     */
    public byte[] encodeBytes() throws PKCSException
    {
	    try
	    {
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // getAlgorithm runs encode(-1) through this class's override, so it has the same side
		    // effects: recipients re-encrypt the key and the digest fields are set.
		    DERCoder.writeFlushed(getAlgorithm(), baos);
		    return baos.toByteArray();
	    }
	    catch(IOException ioexception)
	    {
		    throw new PKCSException(ioexception.getMessage());
	    }
    }
}
