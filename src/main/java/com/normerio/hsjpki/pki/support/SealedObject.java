/*
 * Seals an object by serializing it and encrypting the bytes with a symmetric cipher whose key and
 * IV both come from a secret byte array. The secret is hashed twice: the first 20 bytes of its
 * HAS160 digest, followed by its 16-byte MD5 digest, fill a 36-byte buffer whose first keySize()
 * bytes become the key. The MD5 digest also serves as the IV, so the same secret always yields the
 * same key and IV. decrypt repeats this derivation, decrypts, and then deserializes. A set of
 * static helpers zeroes arrays and calls clearSecretData on single objects and on collection
 * contents.
 */
package com.normerio.hsjpki.pki.support;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.GeneralSecurityException;
import com.normerio.hsjpki.crypto.InvalidKeyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
The methods of this class allow for objects to be encrypted and decrypted easily.
Encryption is done using a key that is derived from random bytes or from a
given key.
 */
public class SealedObject implements Serializable
{
	// The random key stays with this object only; it is not written out with the encrypted data.
	private transient byte[] key;
	/**
	 * Cipher output from encrypt, and the only instance state written out when this object is
	 * serialized.
	 */
	private byte[] encryptedData;

	/**
	 * Static and mutable: both the cipher lookup and keySize() read it at call time, so data must
	 * be decrypted under the same value it was sealed with.
	 */
	public static String TRANSFORMATION = "SEED/CBC/PKCS5Padding";
	/**
	 * The IV is the first 16 bytes of the MD5 digest of the key; 16 matches SEED's 128-bit block
	 * size.
	 */
	public static int IV_LENGTH = 16;

	public static SecureRandom RANDOM = new SecureRandom();

	public SealedObject(Object obj) throws IOException
	{
		// Twenty random bytes; their length need not match the cipher key size, because encrypt
		// uses only their digests.
		key = new byte[20];
		RANDOM.nextBytes(key);
		encrypt(obj, key, true);
    }

	// 입력받은 obj 객체를 encrypt 하여 객체 구성
	public SealedObject(Object obj, byte[] key) throws IOException
	{
		// The key field stays null with this constructor, so reveal cannot be used on such an
		// instance and the caller must keep the key for decrypt.
		encrypt(obj, key, true);
    }

	// 바이트 스트림으로부터 obj 객체를 생성하여 반환
	public static Object deserialize(byte[] serializedData) throws IOException
	{
		ObjectInputStream ois;
		Object obj;

		try
		{
			// A ClassNotFoundException from readObject is rewrapped as an IOException, so callers
			// handle one exception type.
			ois = new ObjectInputStream(new ByteArrayInputStream(serializedData));
		    obj = ois.readObject();
		    ois.close();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e.toString());
		}
		return obj;
	}

	// 객체를 바이트 스트림으로 반환
	public static byte[] serialize(Object objectToEncrypt) throws IOException
	{
		byte[] serializedData;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);

		oos.writeObject(objectToEncrypt);
		// Flushing before toByteArray ensures that buffered object data has reached the byte
		// stream.
		oos.flush(); oos.close();
		serializedData = baos.toByteArray();

		return serializedData;
    }

	// 암호 알고리즘에 맞는 키 길이(바이트)를 반환
	public final int keySize() throws IOException
	{
		// The prefixes are tested in this order; "3DES" does not start with "DES", so it reaches
		// its own branch and gets 24 bytes.
		if (TRANSFORMATION.startsWith("DES"))
			return 8;
		else if (TRANSFORMATION.startsWith("3DES"))
			return 24;
		else if (TRANSFORMATION.startsWith("RC4"))
			return 16;
		else if (TRANSFORMATION.startsWith("SEED"))
			return 16;
		// Any other prefix is rejected before a key is built.
		throw new IOException(TRANSFORMATION + "는 알 수 없는 알고리즘입니다.");
	}

	// 객체를 serialize 하고 암호화하여 encryptedData에 저장
	public final void encrypt(Object objectToEncrypt, byte[] key, boolean clearSource) throws IOException
	{
		byte[] serializedData = serialize(objectToEncrypt);

		try
		{
			MessageDigest hashAlg1 = MessageDigest.getInstance("MD5", "hsjpki");
			MessageDigest hashAlg2 = MessageDigest.getInstance("HAS160", "hsjpki");
			byte[] keyData1 = hashAlg1.digest(key);
			// Layout: bytes 0-19 come from the HAS160 digest and bytes 20-35 from MD5. With SEED
			// (16) only HAS160 bytes are used; with 3DES (24) the last four key bytes are the
			// first four MD5 bytes.
			byte[] keyData2 = new byte[36];
			byte[] keyData3 = hashAlg2.digest(key);

			ByteArrayUtil.copyRange(keyData3, 0, keyData2, 0, 20);
			ByteArrayUtil.copyRange(keyData1, 0, keyData2, 20, 16);

			Cipher2 c = Cipher2.getInstance(TRANSFORMATION, "hsjpki");
			int keySize = keySize();
			RawSecretKey sk = new RawSecretKey(keyData2, 0, keySize, "RAW");

			// The IV comes from the same MD5 digest that fills the key buffer, so no IV has to be
			// stored beside the ciphertext.
			c.init(Cipher2.ENCRYPT_MODE, sk, new IvParameterSpec(keyData1, 0, IV_LENGTH));
		    encryptedData = c.doFinal(serializedData);

			// 메모리상의 중요한 정보 지움
			ByteArrayUtil.clear(serializedData);
			ByteArrayUtil.clear(keyData1);
			sk.destroy();

			if (clearSource)
			{
				try
				{
					// Reflection looks up a public no-argument clearSecretData on the sealed
					// object and runs it, wiping the source once it is sealed; both constructors
					// request this.
					objectToEncrypt.getClass().getMethod("clearSecretData", null).invoke(objectToEncrypt, null);
				}

				catch (IllegalAccessException e)
				{
					throw new IOException(e.toString());
				}
				catch (NoSuchMethodException e)
				{
					// clearSecretData가 없는 객체는 지울 정보가 없음
				}
				catch(InvocationTargetException e)
				{
					throw new IOException(e.toString());
				}
			}

		}
		catch(NoSuchAlgorithmException2 e) { throw new IOException(e.toString()); }
		catch (NoSuchImplementationException e) { throw new IOException(e.toString()); }
		catch (InvalidKeyException e) { throw new IOException(e.toString()); }
		catch (GeneralSecurityException e) { throw new IOException(e.toString()); }
	}

	// Key를 이용하여 EncryptedData를 복호화하여 Object 객체를 반환
	public Object decrypt(byte[] decryptionKey) throws IOException
	{
		byte[] decryptedData0;
		Object obj;

		try
		{
			MessageDigest hashAlgorithm = MessageDigest.getInstance("MD5", "hsjpki");
			MessageDigest hashAlgorithm2 = MessageDigest.getInstance("HAS160", "hsjpki");
			// Must derive exactly as encrypt does; any change to the digests, their order or the
			// byte layout leaves existing sealed data undecryptable.
			byte[] keyData = hashAlgorithm.digest(decryptionKey);
			byte[] keyData2 = new byte[36];
			byte[] keyData3 = hashAlgorithm2.digest(decryptionKey);
			int keySize = keySize();

			ByteArrayUtil.copyRange(keyData3, 0, keyData2, 0, 20);
			ByteArrayUtil.copyRange(keyData, 0, keyData2, 20, 16);

			RawSecretKey sk = new RawSecretKey(keyData2, 0, keySize, "RAW");

			Cipher2 c = Cipher2.getInstance(TRANSFORMATION, "hsjpki");
			c.init(Cipher2.DECRYPT_MODE, sk, new IvParameterSpec(keyData, 0, IV_LENGTH));
			decryptedData0 = c.doFinal(encryptedData);
			// Deserialization runs on the decrypted bytes, so a ClassNotFoundException also ends
			// up as an IOException.
			obj = deserialize(decryptedData0);

			// 메모리상의 중요한 정보 지움
			ByteArrayUtil.clear(decryptedData0);
			ByteArrayUtil.clear(keyData);
			// Zeroes the caller's key array, so a caller that needs the key again must pass a
			// copy, as reveal does.
			ByteArrayUtil.clear(decryptionKey);
			sk.destroy();
		}
		catch(NoSuchAlgorithmException2 e) { throw new IOException(e.toString()); }
		catch (NoSuchImplementationException e) { throw new IOException(e.toString()); }
		catch (InvalidKeyException e) { throw new IOException(e.toString()); }
		catch (GeneralSecurityException e) { throw new IOException(e.toString()); }

		return obj;
    }

	// 중요정보 클리어
	public static void clearSecret(Object pObj)
	{
		if (pObj == null)
    	{
			return;
    	}
		try
		{
			// Any exception, including a missing clearSecretData method, is ignored, so objects
			// without that method are left as they are.
			pObj.getClass().getMethod("clearSecretData", null).invoke(pObj, null);
		}
		catch (Exception e) {}
    }

	// Enumeration 중요정보 클리어
	public static void clearEnumeration(Enumeration pEnum)
    {
		if (pEnum == null)
    	{
			return;
    	}
		// Consumes the enumeration, which cannot be walked again afterwards.
		while (pEnum.hasMoreElements())
    	{
			clearSecret(pEnum.nextElement());
    	}
    }
	
	// Hashtable 중요정보 클리어
	public static void clearHashtable(Hashtable pTable)
    {
		if (pTable == null)
    	{
			return;
    	}
		for (Enumeration keys = pTable.keys(); keys.hasMoreElements();)
    	{
			Object obj = keys.nextElement();
			// Each entry is removed before its key and value are wiped; the final clear empties
			// whatever remains.
			Object value = pTable.remove(obj);
			clearSecret(obj);
			clearSecret(value);
    	}
		pTable.clear();
    }

	// Vector 중요정보 클리어
	public static void clearVector(Vector pVector)
    {
		if (pVector == null)
    	{
			return;
    	}
    	for (int i = 0; i < pVector.size(); i++)
    	{
    		Object obj = pVector.elementAt(i);
    		// The slot is nulled before the element is wiped, so the vector no longer refers to
    		// it; setSize(0) and trimToSize then release the storage.
    		pVector.setElementAt(null, i);
    		clearSecret(obj);
    	}
		pVector.setSize(0);
		pVector.trimToSize();
    }

	// 개별 중요정보 클리어
	public static void clearDoubles(double[] dArray)
    {
		if (dArray == null)
    	{
			return;
    	}
		// Zeroes the array from the last index down; an empty array is left untouched.
		for (int i = dArray.length - 1; i >= 0; --i)
			dArray[i] = 0;
    }

	public static void clearFloats(float[] fArray)
    {
		if (fArray == null)
    	{
			return;
    	}
		for (int i = fArray.length - 1; i >= 0; --i)
			fArray[i] = 0;
    }
	
	public static void clearInts(int[] iArray)
    {
		if (iArray == null)
    	{
			return;
    	}
		for (int i = iArray.length - 1; i >= 0; --i)
			iArray[i] = 0;
    }
	
	public static void clearLongs(long[] lArray)
    {
		if (lArray == null)
    	{
			return;
    	}
		for (int i = lArray.length - 1; i >= 0; --i)
			lArray[i] = 0;
    }

	public static void clearObjects(Object[] oArray)
    {
		if (oArray == null)
    	{
			return;
    	}
		// Only drops the references; unlike clearSecret, it does not wipe the referenced objects
		// themselves.
		for (int i = oArray.length - 1; i >= 0; --i)
			oArray[i] = null;
    }

	public static void clearBooleans(boolean[] bArray)
    {
		if (bArray == null)
    	{
			return;
    	}
		for (int i = bArray.length - 1; i >= 0; --i)
			bArray[i] = false;
    }

	public static void clearBytes(byte[] byteArray)
    {
		if (byteArray == null)
    	{
			return;
    	}
		for (int i = byteArray.length - 1; i >= 0; --i)
			byteArray[i] = 0;
    }

	// 내부 랜덤 키로 복호화하여 Object 객체를 반환
	public Object reveal() throws IOException
	{
		// Decrypts with a clone because decrypt zeroes the array it is given, which would
		// otherwise destroy the stored random key. This works only on an instance made by the
		// one-argument constructor, since key is transient and is set nowhere else.
		return this.decrypt((byte[]) key.clone());
	}
		
}
