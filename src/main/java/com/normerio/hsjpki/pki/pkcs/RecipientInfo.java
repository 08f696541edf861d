/*
 * Holds one recipient entry of an enveloped message: the recipient's issuer and serial number, how
 * the content key was wrapped, and the wrapped key bytes. A sender builds it from the recipient's
 * certificate, calls encryptKey to fill encryptedKey, and then toAsn1 writes the four-field
 * SEQUENCE. A receiver builds it from parsed ASN.1 through fromAsn1 and calls decryptKey with its
 * own private key to get the content key back.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.x509.X509Certificate2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.PemCodec;

import java.math.BigInteger;

/**
 *
 * ASN.1 정의
 * <pre>
 * RecipientInfo ::= SEQUENCE {
 *    version                  Version,
 *    issuerAndSerialNumber    IssuerAndSerialNumber,
 *    keyEncryptionAlgorithm   AlgorithmIdentifier,
 *    encryptedKey             EncryptedKey
 *}
 *
 *EncryptedKey ::= OCTET STRING
 * </pre>
 */
public class RecipientInfo implements ASN1Structure
{
	public int version;
	public IssuerAndSerialNumber issuerAndSerialNumber;
	public AlgorithmID keyEncryptionAlgorithm;
	public byte[] encryptedKey;

	/**
	 * Only the certificate constructor sets this, and only encryptKey reads it. Entries built from
	 * ASN.1 or from explicit parts leave it null, so they cannot wrap a key.
	 */
	public VerifyingKey publicKey;

	public RecipientInfo()
	{
	}

	/**
	 *
	 * 이 수신자 정보를 통해서 암호화된 대칭키를 복호한다.
	 *
	 * @param myPrivateKey 내 개인키
	 * @return 복호된 대칭키
	 * @throws InvalidKeyException
	 */
	public SecretKey decryptKey(SigningKey myPrivateKey) throws PKCSException, InvalidKeyException
	{
		byte[] rawData = null;
		try
		{
			// Both RSA identifiers are handled the same way, with the hsjpki PKCS1-padded RSA
			// cipher. Any other identifier ends in a PKCSException that names its OID.
			if(keyEncryptionAlgorithm.equals(AlgorithmID.rsaPlain) ||
					keyEncryptionAlgorithm.equals(AlgorithmID.rsaEncryption))
			{
				Cipher2 cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");

				cipher.init(Cipher2.DECRYPT_MODE, myPrivateKey);

				rawData = cipher.doFinal(this.encryptedKey);
			}
			else
			{
				throw new PKCSException(this.keyEncryptionAlgorithm.getOidString() + "는(은) 알 수 없는 키 암호화 알고리즘입니다.");
			}
		}
		catch(NoSuchAlgorithmException2 e)
		{
			throw new RuntimeException("\"RSA/2/PKCS1Padding\"의 구현이 없습니다.");
		}
		catch(NoSuchImplementationException e)
		{
			throw new RuntimeException("\"RSA/2/PKCS1Padding\"을 지원하는 hsjpki 제공자가 없습니다.");
		}
		catch(Exception e)
		{
			throw new PKCSException(e.toString());
		}

		SecretKey secretKey = new RawSecretKey(rawData, "RAW");

		return secretKey;
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();

		out.append("버전: "+ this.version + "\n");
		out.append(this.issuerAndSerialNumber);
		out.append("키 암호화 알고리즘: " + this.keyEncryptionAlgorithm + "\n");
		out.append("암호화된 키: " + PemCodec.toHexColonString(this.encryptedKey, 0, 5) + "...");

		return out.toString();
	}

	/**
	 * 수신자 인증서의 공개키로 수신자 정보를 만든다.
	 */
	public RecipientInfo(X509Certificate2 cert, AlgorithmID keyEncKey) throws NoSuchAlgorithmException2
	{
		// The fields are assigned before the algorithm check. Only rsaEncryption passes here,
		// while decryptKey also accepts rsaPlain.
		this.publicKey = cert.getPublicKey();

		this.issuerAndSerialNumber = new IssuerAndSerialNumber(cert);
		this.keyEncryptionAlgorithm = keyEncKey;

		if(!keyEncKey.equals(AlgorithmID.rsaEncryption))
		{
			throw new NoSuchAlgorithmException2(this.keyEncryptionAlgorithm.getOidString() + "는(은) 알 수 없는 키 암호화 알고리즘입니다.");
		}
	}

	@Override
	public ASN1 toAsn1()
	{
		// Components are written in the order fromAsn1 reads them. encryptedKey must already be
		// set, which encryptKey does on the sending side.
		Constructed seq = new SEQUENCE();
		seq.addComponent(new INTEGER(this.version));
		seq.addComponent(this.issuerAndSerialNumber.toAsn1());
		seq.addComponent(this.keyEncryptionAlgorithm.toAsn1());
		seq.addComponent(new OctetString(this.encryptedKey));
		
		return seq;
	}
	
	public RecipientInfo(ASN1 root) throws ASN1Exception
	{
		fromAsn1(root);
	}

	/**
	 *
	 * 이 수신자 정보를 통해서 대칭키를 암호화 한다.
	 *
	 * @param secretKey 대칭키
	 * @throws PKCSException
	 */
	public void encryptKey(SecretKey secretKey) throws PKCSException
	{
		// Only rsaEncryption wraps the key; for any other identifier the method returns without
		// setting encryptedKey. A failure such as a null publicKey gives one generic PKCSException
		// that drops the cause.
		if(this.keyEncryptionAlgorithm.equals(AlgorithmID.rsaEncryption))
		{
			try
			{
				byte[] rawData = secretKey.getEncoded();

				Cipher2 cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");

				cipher.init(Cipher2.ENCRYPT_MODE, this.publicKey);

				this.encryptedKey = cipher.doFinal(rawData);
			}
			catch(Exception e)
			{
				throw new PKCSException("대칭키를 암호화할 수 없습니다.");
			}
		}
	}

	public RecipientInfo(IssuerAndSerialNumber isn, AlgorithmID algs, byte[] encryptedKey)
	{
		this.issuerAndSerialNumber = isn;
		this.keyEncryptionAlgorithm = algs;
		this.encryptedKey = encryptedKey;
	}

	@Override
	public void fromAsn1(ASN1 root) throws ASN1Exception
	{
		// Components are read by position, 0 to 3, and their decoded values are cast. The root
		// must therefore be the RecipientInfo SEQUENCE, with an INTEGER first and an OCTET STRING
		// last. A version too large for an int is truncated by intValue.
		this.version = ((BigInteger)root.getComponent(0).getValue()).intValue();
		this.issuerAndSerialNumber = new IssuerAndSerialNumber(root.getComponent(1));
		this.keyEncryptionAlgorithm = new AlgorithmID(root.getComponent(2));
		this.encryptedKey = (byte[])root.getComponent(3).getValue();
	}

	/**
	 * @return Returns the issuerAndSerialNumber.
	 */
	public IssuerAndSerialNumber getIssuerAndSerialNumber()
	{
		return issuerAndSerialNumber;
	}
	/**
	 * @return Returns the keyEncryptionAlgorithm.
	 */
	public AlgorithmID getKeyEncryptionAlgorithm()
	{
		return keyEncryptionAlgorithm;
	}
	/**
	 * @return Returns the encryptedKey.
	 */
	public byte[] getEncryptedKey()
	{
		return encryptedKey;
	}
	/**
	 * @return Returns the version.
	 */
	public int getVersion()
	{
		return version;
	}
}
