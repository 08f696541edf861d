/*
 * Models a signed-and-enveloped message: content encrypted under a symmetric key, that key wrapped
 * for each recipient, and signer entries whose signatures are also encrypted under the content
 * key. To send, the data constructor creates the EncryptedContentInfo and a content key,
 * recipients are added, and encode wraps the key for every recipient before it builds the
 * SEQUENCE. To receive, the parsing constructors go through fromAsn1 and readFrom, and
 * decryptContentKey must run before verifySignature, which needs contentKey. Digest algorithms,
 * certificates, CRLs and signer entries are kept by the SignedData superclass.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * [ASN.1 type definition]
 * <pre>
 * SignedAndEnvelopedData ::= SEQUENCE {
 *    version Version,
 *    recipientInfos RecipientInfos,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    encryptedContentInfo EncryptedContentInfo,
 *    certificates [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *    crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *    signerInfos SignerInfos
 * }
 * </pre>
 */
public class SignedAndEnvelopedData extends SignedData implements Content, DigestProvider {
   public RecipientInfo[] recipientInfos;
   public EncryptedContentInfo encryptedContentInfo;
   /**
    * Null after parsing until decryptContentKey sets it; on the sending side the data constructor
    * sets it.
    */
   public SecretKey contentKey;

   public SignedAndEnvelopedData() {
      super(0);
      version = 1;
   }
   /**
    * Returns the content type
    * @return <code>ObjectID.signedAndEnvelopedData</code>
    */
   @Override
   public ObjectID getEncoded() {
      return ObjectID.signedAndEnvelopedData;
   }

   @Override
   public ASN1 encode(int chunksize) throws PKCSException {
	   // Keys are wrapped first because each RecipientInfo's toAsn1 writes its encryptedKey.
	   // recipientInfos must be non-null and contentKey set. An entry that has no public key makes
	   // this throw PKCSException.
	   for (int i = 0; i < recipientInfos.length; i++) {
		   recipientInfos[i].encryptKey(this.contentKey);
	   }

	   if (signerInfos == null)
		   throw new PKCSException("서명자 정보가 명시되지 않았습니다.");

	   encryptedContentInfo.setChunkSize(chunksize);

	   Constructed seq = new SEQUENCE();

	   try {
		   seq.addComponent(new INTEGER(version));
		   seq.addComponent(new SET(recipientInfos));
		   seq.addComponent(new SET(digests.getAlgorithms()));
		   seq.addComponent(encryptedContentInfo.toASN1());
		   // Certificates and CRLs are written only when present, as [0]- and [1]-tagged SETs,
		   // matching the definition above.
		   if (this.certificates != null) {
			   seq.addComponent(new ConSpec(0, new SET(this.certificates), true));
		   }

		   if (this.crls != null) {
			   seq.addComponent(new ConSpec(1, new SET(this.crls), true));
		   }

		   seq.addComponent(new SET(signerInfos));
	   } catch (ASN1Exception e) {
		   throw new PKCSException(e.toString());
	   }

	   return seq;
   }

   /**
    * Unwraps the content key with the recipient entry at index, a zero-based position in
    * recipientInfos. It then decrypts the content into content2 before calling computeDigests, so
    * later digest checks work on the plaintext.
    */
   public void decryptContentKey(SigningKey myPrivateKey, int index) throws PKCSException, NoSuchAlgorithmException2, InvalidKeyException {
	   this.contentKey = this.recipientInfos[index].decryptKey(myPrivateKey);

	   this.encryptedContentInfo.initEncryption(this.contentKey);
	   this.content2 = encryptedContentInfo.selectContent();
	   computeDigests();
   }

   public SignedAndEnvelopedData(ASN1 asn) throws PKCSException {
	   super(0);
       fromAsn1(asn);
   }

   @Override
   public String describe(boolean all)
   {
      int i;

      StringBuffer sb = new StringBuffer();

      sb.append("버전: " +this.version+"\n");

      if(recipientInfos != null && recipientInfos.length > 0)
      {
         for(i = 0; i < recipientInfos.length; i++)
         {
            sb.append("\n수신자 정보 " + (i+1) + ": {\n");
            sb.append(recipientInfos[i].toString());
            sb.append("\n}");
         }
      }

      AlgorithmID[] algs = digests.getAlgorithms();
      if(algs.length > 0){
    	  sb.append("다이제스트 알고리즘: ");

    	  for(i = 0; i < algs.length; i++){
    		  sb.append(algs[i].getOidString() + ",");
    	  }
    	  // This drops the trailing comma left by the loop; the length check guarantees there is
    	  // one. For example, two OIDs give "x,y," and that becomes "x,y".
    	  sb.setLength(sb.length() - 1);
    	  sb.append("\n");
      }

      sb.append("\n암호화 내용 정보: {\n");
      sb.append(encryptedContentInfo.toString() + "}");

      sb.append("\n\n");

      if(certificates != null)
    	  sb.append("인증서: " + certificates.length + "\n");

      if(crls != null)
    	  sb.append("CRL: " + crls.length + "\n");

      if(all)
      {
    	  Object o;
    	  Enumeration e = signerInfos.elements();
    	  for(i = 1; e.hasMoreElements(); i++)
    	  {
    		  o = e.nextElement();
    		  sb.append("서명자 정보 " + i + ": {\n");
    		  sb.append(((SignerInfo)o).describe(true) + "}");
    	  }
      }
      else
      {
         i = signerInfos.size();
         sb.append("서명자 정보: " + i + "\n");
      }

      return sb.toString();
   }

   /**
    * Each call grows the array by one and copies the existing entries, so recipients keep the
    * order they were added in. A null argument is ignored.
    */
   public void addRecipientInfo(RecipientInfo recipInfo) {
	   if (recipInfo == null)
		   return;

	   if (this.recipientInfos == null) {
		   this.recipientInfos = new RecipientInfo[] {recipInfo};
	   } else {
		   RecipientInfo[] temp = new RecipientInfo[this.recipientInfos.length + 1];
		   System.arraycopy(this.recipientInfos, 0, temp, 0, this.recipientInfos.length);
		   temp[recipientInfos.length] = recipInfo;
		   this.recipientInfos = temp;
	   }
   }

   public void setRecipientInfos(RecipientInfo[] recipInfos)
   {
      this.recipientInfos = recipInfos;
   }

   public SignedAndEnvelopedData(InputStream in) throws PKCSException, IOException {
	   super(0);
	   try {
		   fromAsn1(new ASN1Info(in).getRoot());
       } catch (ASN1Exception e) {
    	   throw new PKCSException(e.getMessage());
       }
   }
   public SignedAndEnvelopedData(byte[] encoded) throws PKCSException {
	   super(0);
	   ASN1 info = null;
	   try {
		   info = new ASN1Info(encoded).getRoot();
	   } catch (ASN1Exception e) {
		   throw new PKCSException(e.getMessage());
	   }
	   fromAsn1(info);
   }
	
	/**
	 * 주어진 데이터를 내용으로 하고, 주어진 대칭키 알고리즘으로 내용 암호화 키를 만든다.
	 * @param data
	 * @param encAlgorithm
	 * @throws NoSuchAlgorithmException2
	 */
	 public SignedAndEnvelopedData(byte[] data, AlgorithmID encAlgorithm) throws NoSuchAlgorithmException2 {
		    // The content is marked as plain data, and EncryptedContentInfo generates the content
		    // key for encAlgorithm. The key stays in contentKey until encode wraps it for the
		    // recipients.
		    this();
		    this.content2 = data;
		   
		   this.contentType = ObjectID.data;
	       encryptedContentInfo = new EncryptedContentInfo(this.contentType, data);
	       
	       contentKey = encryptedContentInfo.createKey(encAlgorithm);
	  }

	/**
	 * 단순하게 서명만 검증하는 함수
	 * @param signerIndex
	 * @param signerVeriKey
	 * @throws SignatureStateException
	 */
	@Override
	public void verifySignature(VerifyingKey signerVeriKey, int signerIndex) throws SignatureStateException{
		int i = signerIndex;
		if(i <0 || i >= signerInfos.size())
				throw new SignatureStateException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");

		SignerInfo signerInfo = (SignerInfo)signerInfos.elementAt(i);
		byte[] digest = null;
		Attribute[] m = signerInfo.getSignedAttributes();
		try
		{
			AlgorithmID digestAlg = signerInfo.getDigestAlgorithm();

			// 내용의 다이제스트를 계산한다.
			digest = digest(digestAlg);

			// With signed attributes, the content digest must match the message digest stored for
			// this signer. The compared value then becomes the digest of the DER-encoded attribute
			// SET under the same algorithm. Without signed attributes, the content digest itself
			// is compared.
			if(m != null)
			{
				byte[] temp = getMessageDigest(i);

				if(!ByteArrayUtil.arrayEquals(digest, temp))
					throw new SignatureStateException("서명 검증 오류 발생!");

				digest = MessageDigest.getInstance(digestAlg.getImplementationName(), "hsjpki").digest(DERCoder.encode(new SET(m)));
			}

			byte[] encData = signerInfo.signature;

			// The signature bytes are stored encrypted under the content key. They are decrypted
			// with the content-encryption algorithm, using the value of its parameters as the IV,
			// so contentKey must already be set.
			AlgorithmID algs = this.encryptedContentInfo.getAlgorithm();
			IvParameterSpec ivParam = new IvParameterSpec((byte[])algs.getParameters().getValue());
			
			Cipher2 cipher = Cipher2.getInstance(algs.getImplementationName(), "hsjpki");
			cipher.init(Cipher2.DECRYPT_MODE, this.contentKey, ivParam, null);
			
			// recoverDigest reads signerInfo.signature, so the decrypted bytes are put there only
			// for the call. The finally block restores the encrypted form even if recovery throws.
			signerInfo.signature = cipher.doFinal(signerInfo.signature);

			byte[] newData;
			try {
				newData = signerInfo.recoverDigest(signerVeriKey);
			} finally {
				signerInfo.signature = encData;
			}

			if(!ByteArrayUtil.arrayEquals(digest, newData))
				throw new SignatureStateException("서명 검증 오류 발생!");
		}
		catch(Exception e)
	   	{
	   		throw new SignatureStateException("서명 검증 오류: " + e);
	   	}
	}

	@Override
	public void fromAsn1(ASN1 root) throws PKCSException {
		try {
			// The tree is re-encoded to DER so that parsing always goes through the stream reader.
			InputStream is = new ByteArrayInputStream(DERCoder.encode(root));
			readFrom(is);
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}
	
	@Override
	public void readFrom(InputStream source) throws IOException, PKCSException {
	       DERInputStream input;
	       if (!(source instanceof DERInputStream)) {
			  input = new DERInputStream(source);
	       } else {
	           input = (DERInputStream)source;
		   }
	       // Fields are read in definition order: version, recipient SET, digest algorithm SET,
	       // then the encrypted content. This method reads no further before it calls
	       // onEndOfStream.
	       derInput = input.readSequence();
	       
	       super.version = derInput.readInteger().intValue();
	       try {
	           ASN1 asnRecip = DERCoder.decode(derInput);
	           // The class used to build each RecipientInfo is looked up once and cached in the
	           // static recipientInfoClass, which all instances share. The AlgorithmID class is
	           // cached the same way in SignedDataStream.clazz.
	           RecipientInfo[] ris = (RecipientInfo[])SEQUENCE.readStructures(asnRecip, recipientInfoClass == null ? (recipientInfoClass = SignedDataStream.getInstance("com.normerio.hsjpki.pki.pkcs.RecipientInfo")) : recipientInfoClass);  
	           this.recipientInfos = ris;
	           this.digests.addAlgorithms((AlgorithmID[])SEQUENCE.readStructures(DERCoder.decode(derInput), SignedDataStream.clazz == null ? (SignedDataStream.clazz = SignedDataStream.getInstance("com.normerio.hsjpki.pki.asn1.AlgorithmID")) : SignedDataStream.clazz));
	       } catch (ASN1Exception ex) {
	           throw new PKCSException("수신자 정보 파싱 오류 발생!");
	       } 
	       
	       EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();
	       this.encryptedContentInfo = encryptedContentInfo;
	       encryptedContentInfo.parse(derInput);
	       
	       // The inner content type is taken from the encrypted content info.
	       super.contentType = encryptedContentInfo.getContentType();

	       onEndOfStream();
	    }

	@Override
	public byte[] getContent() {
		return encryptedContentInfo.selectContent();
	}
	public RecipientInfo[] getRecipientInfos() {
		return recipientInfos;
	}
	public EncryptedContentInfo getEncryptedContentInfo() {
		return encryptedContentInfo;
	}
	
	@Override
	public String toString() {
		return describe(false);
	}

	public static Class recipientInfoClass;

	@Override
	public InputStream getContentStream() {
		return this.encryptedContentInfo.getContentStream();
	}
}
