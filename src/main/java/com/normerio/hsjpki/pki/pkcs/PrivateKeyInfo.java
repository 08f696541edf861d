package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.KeyFactory;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import formatting.ErrorFormatter;
import messages.ErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * PKCS#8 private key info. Subclasses decode and encode the algorithm-specific key octets through
 * parseKey and encodeKey.
 */
public abstract class PrivateKeyInfo implements Serializable, SigningKey, ASN1Structure
{
	private int version;
	protected AlgorithmID algorithm;
	private Attribute[] attributes;
	private ASN1Info info;
	public byte[] keyData;

	/**
	 * Cached Attribute class, loaded on first parse of an attribute block.
	 */
	private Class attributeClass;

	/**
	 * 주어진 개인키 정보(DER형식)로부터 PKCS#8 개인키 객체를 생성한다.
	 * @param asn1
	 * @return
	 * @throws InvalidKeyException
	 */
	public static SigningKey decode(ASN1 asn1) throws InvalidKeyException
	{
		AlgorithmID algorithmid = null;
		try
		{
			// The key spec gets the DER of the whole structure, not only the key octets.
			PKCS8EncodedKeySpec pkcs8encodedkeyspec = new PKCS8EncodedKeySpec(DERCoder.encode(asn1));
			byte[] abyte0 = null;
			ASN1 asn1_1;
			// An optional BitString is taken only for a 4-component structure whose [0] block
			// holds exactly one attribute, that attribute has 2 parts, and its value SET has one
			// element. In every other shape null is passed to the factory.
			if(asn1.countComponents() == 4 && (asn1_1 = asn1.getComponent(3)).countComponents() == 1)
			{
				ASN1 asn1_2 = asn1_1.getComponent(0);
				if(asn1_2.countComponents() == 2)
				{
					SET set = (SET)asn1_2.getComponent(1);
					if(set.countComponents() == 1)
					{
						BitString bitstring = (BitString)set.getComponent(0);
						if(bitstring != null)
							abyte0 = (byte[])bitstring.getValue();
					}
				}
			}
			// algorithmid is assigned before the factory lookup, because the two catch blocks that
			// follow read its OID for the message.
			algorithmid = new AlgorithmID(asn1.getComponent(1));
			// The provider name is fixed to "hsjpki".
			KeyFactory keyfactory = KeyFactory.getInstance(algorithmid.getImplementationName(), "hsjpki");
			return keyfactory.generatePrivate(pkcs8encodedkeyspec, abyte0);
		} catch(NoSuchAlgorithmException2 nosuchalgorithmexception2)
		{
                        throw new InvalidKeyException("" + algorithmid.getOidString() + " 공개키 알고리즘의 구현이 없습니다.");
		} catch(NoSuchImplementationException nosuchimplementationexception)
		{
			throw new InvalidKeyException("" + algorithmid.getOidString() + "에 대한 hsjpki 제공자가 없습니다.");
		} catch(InvalidKeySpecException invalidkeyspecexception)
		{
			throw new InvalidKeyException("개인키 정보를 파싱할 수 없습니다.");
		} catch(ASN1Exception asn1exception)
		{
			throw new InvalidKeyException("개인키 정보를 파싱할 수 없습니다.");
		}
	}

	public static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		} catch(ClassNotFoundException classnotfoundexception)
		{
			// Turns the checked ClassNotFoundException into an Error, so callers need not declare
			// it.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	@Override
	public ASN1 toAsn1()
	{
		// Returns the tree last parsed or built by buildInfo. Field changes made later are not
		// reflected until buildInfo runs again.
		return info.getRoot();
	}

	public final void readStream(ObjectInputStream stream) throws IOException
	{
		try
		{
			info = new ASN1Info(stream);
			parseFields();
		} catch(ASN1Exception asn1exception)
		{
			throw new IOException(ErrorMessages.appendMessage(asn1exception, new StringBuilder("개인키 정보를 복구할 수 없습니다: ")));
		} catch(InvalidKeyException invalidkeyexception)
		{
			throw new IOException("개인키 정보를 복구할 수 없습니다: " + invalidkeyexception.toString());
		}
	}

	/**
	 * Expected layout: 0 version INTEGER, 1 AlgorithmID, 2 key OCTET STRING handed to parseKey,
	 * optional 3 as a [0] attribute block. Every failure, including a wrong cast, surfaces as
	 * InvalidKeyException.
	 */
	public final void parseFields() throws InvalidKeyException
	{
		try
		{
			version = ((BigInteger)info.getComponent(0).getValue()).intValue();
			algorithm = new AlgorithmID(info.getComponent(1));
			byte[] keyBytes = (byte[])info.getComponent(2).getValue();
			parseKey(keyBytes);
			if(info.countComponents() > 3)
			{
				ConSpec conspec = (ConSpec)info.getComponent(3);
				// Re-types the tagged content as a SEQUENCE so it can be read as a list of
				// Attribute structures.
				conspec.applyType(ASN1Type.sequenceType);
				// Only tag 0 is accepted in the fourth position.
				if(conspec.getType().getTagNumber() != 0)
					throw new PKCSException(conspec.getType().getTagNumber() + "는 알 수 없는 ConSpec 태그입니다.");
				ASN1 asn1 = (ASN1)conspec.getValue();
				Class clazz = attributeClass;
				if(clazz == null)
				{
					clazz = loadClass("com.normerio.hsjpki.pki.asn1.Attribute");
					attributeClass = clazz;
				}
				attributes = (Attribute[])SEQUENCE.readStructures(asn1, clazz);
			}
		} catch(Exception exception)
		{
			throw new InvalidKeyException(ErrorFormatter.appendMessage(exception, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	/**
	 * Rebuilds info from the current fields. The attribute block is written only when attributes
	 * is non-null, so an empty array still produces an empty [0] element. An ASN1Exception becomes
	 * the unchecked CodecRuntimeException.
	 */
	public void buildInfo()
	{
		try
		{
			SEQUENCE sequence = new SEQUENCE();
			sequence.addComponent(new INTEGER(version));
			sequence.addComponent(algorithm.toAsn1());
			sequence.addComponent(new OctetString(encodeKey()));
			if(attributes != null)
				sequence.addComponent(new ConSpec(0, new SET(attributes), true));
			info = new ASN1Info(sequence);
		} catch(ASN1Exception asn1exception)
		{
			throw new CodecRuntimeException("부호화 오류 발생!");
		}
	}

	public abstract void parseKey(byte[] keyBytes) throws InvalidKeyException;

	@Override
	public abstract String getFormat();

	/**
	 * Leaves info null; toAsn1 and writeTo need buildInfo or a parse to run first.
	 */
	public PrivateKeyInfo()
	{
		
	}
	public PrivateKeyInfo(int version)
	{
		
	}
	
	public PrivateKeyInfo(ASN1 asn1) throws InvalidKeyException
	{
		try
		{
			info = new ASN1Info(asn1);
			parseFields();
		} catch(ASN1Exception asn1exception)
		{
			throw new InvalidKeyException(ErrorMessages.appendMessage(asn1exception, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	/**
	 * 
	 * @param encoded
	 * @return SigningKey 개인키 정보
	 * @throws InvalidKeyException 개인키 정보를 파싱할 수 없습니다.
	 */
	public static SigningKey decodeBytes(byte[] encoded) throws InvalidKeyException
	{
		try
		{
			ASN1 asn1 = DERCoder.decode(encoded);
			return decode(asn1);
		} catch(ASN1Exception asn1exception)
		{
			throw new InvalidKeyException("개인키 정보를 파싱할 수 없습니다.");
		}
	}

	@Override
	public void fromAsn1(ASN1 asn1) throws ASN1Exception
	{
		info = new ASN1Info(asn1);
		try
		{
			parseFields();
		} catch(InvalidKeyException invalidkeyexception)
		{
			throw new ASN1Exception(invalidkeyexception.toString());
		}
	}

	/**
	 * @param attribute PKCS#8 부가 정보 목록에 추가할 Attribute
	 */
	public void addAttribute(Attribute attribute)
	{
		// Grows by copying into an array one longer, e.g. 2 existing attributes give a new array
		// of length 3 with the new one last.
		if(attributes == null)
		{
			attributes = new Attribute[1];
			attributes[0] = attribute;
		} else
		{
			Attribute[] aattribute = new Attribute[attributes.length + 1];
			System.arraycopy(attributes, 0, aattribute, 0, attributes.length);
			aattribute[attributes.length] = attribute;
			attributes = aattribute;
		}
	}

	/**
	 * @param os - java.io.OuputStream 개인키 정보를 쓸 대상 스트림
	 * @throws IOException - 부호화 및 쓰기 작업 중 오류 발생 시
	 */
	public void writeTo(OutputStream os) throws IOException
	{
		// Writes info as last parsed or built. Attribute changes are not written unless buildInfo
		// or getEncoded has run since.
		info.writeTo(os);
	}

	/**
	 * 주어진 스트림으로부터 PKCS#8 개인키 정보를 읽어 객체를 초기화 한다.
	 * @param is - java.io.InputStream 개인키 정보를 읽을 스트림
	 * @throws InvalidKeyException - 알 수 없는 개인키 타입이거나 파싱에 실패 시
	 * @throws IOException - 스트림에 대한 읽기 동작에서 오류 발생 시
	 */
	public PrivateKeyInfo(InputStream is) throws InvalidKeyException, IOException
	{
		try
		{
			info = new ASN1Info(is);
			parseFields();
		} catch(ASN1Exception asn1exception)
		{
			throw new InvalidKeyException(ErrorMessages.appendMessage(asn1exception, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	// 개인키 부호화 정보 구성
	public abstract byte[] encodeKey();
	
	/**
	 * 주어진 바이트 배열로부터 개인키 정보 객체 생성
	 * @param buffer - 개인키 정보 원시 바이트 배열
	 */
	public PrivateKeyInfo(byte[] buffer) throws InvalidKeyException
	{
		try
		{
			info = new ASN1Info(buffer);
			parseFields();
		} catch(ASN1Exception asn1exception)
		{
			throw new InvalidKeyException(ErrorMessages.appendMessage(asn1exception, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	@Override
	public String getAlgorithm()
	{
		return "PKCS#8";
	}

	@Override
	public byte[] getEncoded()
	{
		// Rebuilding here replaces info, so it also changes what toAsn1 and writeTo return
		// afterwards.
		buildInfo();
		return info.getEncoded();
	}

	@Override
	public boolean equals(Object o)
	{
		// Any SigningKey compares equal when its encoding matches byte for byte, whatever its
		// class. The comparison also rebuilds this key's info.
		if(!(o instanceof SigningKey))
			return false;
		SigningKey signingkey = (SigningKey)o;
		return ByteArrayUtil.arrayEquals(getEncoded(), signingkey.getEncoded());
	}

	@Override
	public int hashCode()
	{
		// Derived from the same encoding that equals compares.
		return Arrays.hashCode(getEncoded());
	}

	public void setAttributes(Attribute[] attributes)
	{
		// Stores the given array itself; null removes the attribute block from later encodings.
		this.attributes = attributes;
	}

	/**
	 * 현재 개인키 정보가 포함하는 키의 알고리즘을 문자열로 변환하여 반환한다.
	 * @return - 개인키의 알고리즘 정보 문자열
	 */
	public String toString()
	{
		StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("현재 개인키 정보는 ");
            stringbuffer.append(algorithm.getOidString() + " 키를 포함하고 있습니다.");
		return stringbuffer.toString();
	}

	/**
	 * Returns the attributes which are associated with the PKCS#8 private key.
	 *
	 * See also setAttributes.
	 */

	public Attribute[] getAttributes()
	{
		// Returns the internal array, or null when there are no attributes.
		return attributes;
	}
}
