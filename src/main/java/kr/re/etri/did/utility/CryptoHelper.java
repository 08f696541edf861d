/*
 * Supplies symmetric encryption under a caller-held wrap key, random bytes for nonces and keys,
 * and message digests, all as static methods on byte arrays. generateWrapKey produces the 32-byte
 * key that encryptwithWrapKey and decryptwithWrapKey take, and the two cipher methods must be
 * paired with the same key because both use the same cipher settings and IV. Failures from the JCA
 * are printed and mostly rethrown as a plain Exception with a Korean message, without the original
 * cause attached.
 */
package kr.re.etri.did.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

	public static final String HMAC_ALGORITHM = "HmacSHA256";
	public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding" ;

	//wrapKey를 이용하여 데이타를 복호화하는 메서드
	public static byte[] decryptwithWrapKey(byte[] wrapKey, byte[] preProcessed_message) throws Exception {
		// Only AES/CBC/PKCS5Padding is requested from Cipher below, and AES takes key bytes only
		// at 16, 24 or 32 bytes, so any other wrapKey length fails in init and surfaces as the
		// wrapped exception.
		SecretKeySpec secretKey = new SecretKeySpec(wrapKey, 0, wrapKey.length, AES_GCM_TRANSFORMATION);
		byte[] iv = "1234567890123456".getBytes();
		IvParameterSpec ivParSpec = new IvParameterSpec(iv);
		Cipher cipher = null;

		byte[] decMsg = null;
		try {

			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParSpec);
			// With a wrong key or altered ciphertext the padding check in doFinal usually fails,
			// which lands in the catch rather than returning garbage.
			decMsg = cipher.doFinal(preProcessed_message);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("WrapKey로 데이타를 복호화하는데 실패함");
		}

		return decMsg;

	}

	//wrapKey를 이용하여 데이타를 암호화하는 메서드
	public static byte[] encryptwithWrapKey(byte[] wrapKey, byte[] preProcessed_body) throws Exception
	{
		SecretKeySpec key = new SecretKeySpec(wrapKey, 0, wrapKey.length, AES_GCM_TRANSFORMATION);
		byte[] iv = "1234567890123456".getBytes();
		IvParameterSpec ivParSpec = new IvParameterSpec(iv);
		Cipher cipher = null;

		byte[] encodeMsg = null;

		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivParSpec);
			// PKCS5 padding rounds the output up to the next 16-byte block and always adds at
			// least one byte: a 20-byte body gives 32 bytes and a 32-byte body gives 48.
			encodeMsg = cipher.doFinal(preProcessed_body);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("WrapKey로 데이타를 암호화하는데 실패함");
		}

		return encodeMsg;
	}

	//20byte random number를 생성하는 메서드
	public static byte[] generateNonce() throws Exception {
		byte[] ret = new byte[20];

		SecureRandom r = new SecureRandom();
		r.nextBytes(ret);

		return ret;
	}

	//주어진 배열의 길이만큼 random number를 생성하는 메서드
	public static void generateRandom(byte[] randomValue) throws Exception {
		
		SecureRandom r = new SecureRandom();
		r.nextBytes(randomValue);
	}
	//20byte random number를 hex String으로 생성하는 메서드
	public static String generateStrNonce() throws Exception {
		byte[] ranbyte = new byte[20];
		String ret = null;

		SecureRandom r = new SecureRandom();
		r.nextBytes(ranbyte);
		// The 20 random bytes become 40 uppercase hex characters.
		ret = TypeHelper.byteArrayToHexString(ranbyte);

		return ret;
	}

	//32byte random number를 생성하여 SecretKey를 생성하는 메서드
	public static byte[] generateWrapKey() throws Exception
	{
		byte[] randKey = new byte[32];

		generateRandom(randKey);
		// Wrapping in SecretKeySpec and calling getEncoded hands back the same 32 random bytes as
		// a fresh array.
		SecretKeySpec key = new SecretKeySpec(randKey, AES_GCM_TRANSFORMATION);

		return key.getEncoded();
	}

	//해시 알고리즘 선택 및 예외처리를 위한 메서드
	public static byte[] hash(String method, byte[] message) throws Exception
	{
		if((message == null) || (method == null))
		{
			throw new Exception("입력인자가 null임");
		}
		byte[] digest = null;

		try {
			// method is a JCA digest name such as "SHA-256"; an unknown name becomes an Exception
			// that names it.
			MessageDigest digestSHA = MessageDigest.getInstance(method);
			digestSHA.update(message);
			digest = digestSHA.digest(); // to get the hash value

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception(method + "알고리즘을 지원하지 않음");
		}

		return digest;
	}	

	//Data에 대해 SHA-1 해시값을 구하는 메서드
	public static byte[] hashWithSHA1(byte[] message) throws Exception
	{
		if((message == null))
		{
			throw new Exception("입력인자가 null임");
		}
		byte[] digest = null;

		try {
			MessageDigest digestSHA = MessageDigest.getInstance("SHA-1");
			digestSHA.update(message);
			digest = digestSHA.digest(); // to get the hash value

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception("SHA256 알고리즘이 존재하지 않아 해시 생성에 실패함");
		}

		return digest;
	}
	//Data에 대해 SHA-256 해시값을 구하는 메서드
	public static byte[] hashWithSHA256(byte[] message)
	{
		// Unlike the other digest methods this one never throws: null input yields null, and a
		// missing SHA-256 provider is printed and also yields null, so callers must check the
		// result.
		if((message == null))
		{
			return null;
		}
		byte[] digest = null;

		try {
			MessageDigest digestSHA = MessageDigest.getInstance("SHA-256");
			digestSHA.update(message);
			digest = digestSHA.digest(); // to get the hash value

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return digest;
	}
	//Data에 대해 SHA-384 해시값을 구하는 메서드
	public static byte[] hashWithSHA384(byte[] message) throws Exception{
		if((message == null))
		{
			throw new Exception("입력인자가 null임");
		}
		byte[] digest = null;

		try {
			MessageDigest digestSHA = MessageDigest.getInstance("SHA-384");
			digestSHA.update(message);
			digest = digestSHA.digest(); // to get the hash value

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception("SHA384 알고리즘이 존재하지 않아 해시 생성에 실패함");
		}

		return digest;
	}
	//Data에 대해 SHA-512 해시값을 구하는 메서드
	public static byte[] hashWithSHA512(byte[] message) throws Exception
	{
		if((message == null))
		{
			throw new Exception("입력인자가 null임");
		}
		byte[] digest = null;

		try {
			MessageDigest digestSHA = MessageDigest.getInstance("SHA-512");
			digestSHA.update(message);
			digest = digestSHA.digest(); // to get the hash value

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception("SHA512 알고리즘이 존재하지 않아 해시 생성에 실패함");
		}

		return digest;
	}
}
