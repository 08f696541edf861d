/*
 * Static helpers for RSA encryption and decryption, SHA-1 digests in Base64, SHA1withRSA
 * signatures, and a 32-byte key/IV split for symmetric work. The RSA calls come in two forms: one
 * on the hsjpki key types with Cipher2, and one on java.security keys with javax.crypto.Cipher.
 * Symmetric calls go through CryptoUtility. None of these static methods touch the inherited error
 * fields.
 */
package com.aldetor.app.security.aaplus.service;

import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.process.CryptoAlgorithms;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.CryptoUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;

import javax.crypto.Cipher;

public class ServiceCrypto  extends ServiceBaseClass {
	/**
	 * Passed to javax.crypto.Cipher as the bare transformation name, so mode and padding follow
	 * the provider's default.
	 */
	public static final String RSA_ALGORITHM = "RSA"; 
	public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	public static byte[] decryptByPrivateKey(SigningKey signingKey, byte[] data) throws Exception{
		// Names the hsjpki provider and explicit PKCS#1 padding, unlike the java.security overload
		// below; the result length is printed to stdout.
		Cipher2 enigma = Cipher2.getInstance("RSA/2/PKCS1Padding","hsjpki");
		enigma.init(Cipher.DECRYPT_MODE, signingKey);
		byte[] decypheredData = enigma.doFinal(data);
		
		System.out.println(decypheredData==null?"decryptByPrivateKey(hsjpki) result null":"decryptByPrivateKey(hsjpki) result size:"+decypheredData.length);		
		
		return decypheredData;
	}
	
	/**
	 * Asks Cipher2 for the algorithm by name alone, with no provider argument.
	 */
	public static byte[] encryptByPublicKey(VerifyingKey publicKey,  byte[] data) throws Exception{
		Cipher2 enigma = Cipher2.getInstance(ServiceCrypto.RSA_ALGORITHM);
		enigma.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encypheredData = enigma.doFinal(data);		
		return encypheredData;
	}
	
	/**
	 * JCA RSA takes one block per doFinal, so data can be no longer than the key's modulus size.
	 */
	public static byte[] decryptByPrivateKey(PrivateKey privateKey, byte[] data) throws Exception{
		Cipher enigma = Cipher.getInstance(ServiceCrypto.RSA_ALGORITHM);
		enigma.init(Cipher.DECRYPT_MODE, privateKey);
		byte[] decypheredData = enigma.doFinal(data);
		
		System.out.println(decypheredData==null?"decryptByPrivateKey result null":"decryptByPrivateKey result size:"+decypheredData.length );
		return decypheredData;
	}
	
	public static byte[] encryptByPublicKey(PublicKey publicKey, byte[] data) throws Exception{
		Cipher enigma = Cipher.getInstance(ServiceCrypto.RSA_ALGORITHM);
		enigma.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encypheredData = enigma.doFinal(data);		
		return encypheredData;
	}
	
	
	/**
	 * SHA-1 gives 20 bytes, which HSJUtil turns into a 28-character Base64 string.
	 */
	public static String calcHashSha1B64(final byte[] data) throws NoSuchAlgorithmException{
  	    MessageDigest md = MessageDigest.getInstance("SHA1");
  	    md.update( data );
  	    byte[] signed = md.digest();
  	    String signedB64 = HSJUtil.encodeB64(signed);
  	    return signedB64;
  	}
	
	/**
	 * Recomputes the Base64 digest of data and compares it as text, so signatureComp must match
	 * character for character.
	 */
	public static boolean verifyHashSha1B64(final byte[] data, final String signatureComp) throws NoSuchAlgorithmException {
    	boolean result = false;
    	
  	    MessageDigest md = MessageDigest.getInstance("SHA1");
  	    md.update( data );
  	    byte[] signed = md.digest();
  	    String signedB64 = HSJUtil.encodeB64(signed);
  	    result = compByte(signedB64,signatureComp);
  	    return result;
	}
	
	
	
	/**
	 * Both null gives true and one null gives false. Otherwise both strings are turned into bytes
	 * in the platform charset, the lengths are compared, and then the bytes are compared, stopping
	 * at the first difference. For example, "ab" against "ac" has equal lengths, fails at index 1
	 * and returns false.
	 */
	public static boolean compByte(String pData,String cData){
		boolean resultFlag = false;
		    
		if (pData == null && cData == null) {
			return true;
		}
		if (pData == null || cData == null) {
			return false;
		}
		
		if(pData.getBytes() == null && cData.getBytes() != null){
			resultFlag = false;
		}
		if(pData.getBytes() == null && cData.getBytes() != null){
			resultFlag = false;
		}	
		
		byte[] pBuffer = pData.getBytes();
		byte[] cBuffer = cData.getBytes();
		
		if(pBuffer.length != cBuffer.length){
			resultFlag = false;
		}else{
			final int bufflen=pBuffer.length;
			resultFlag = true;
			for(int bx=0;bx<bufflen;bx++){
				if(pBuffer[bx]!=cBuffer[bx]){
					 resultFlag = false;
					 break;
				}
			}
			

		}
		return resultFlag;
	}

  
	/**
	 * Builds a new CryptoUtility for each call and hands it key and sid; the cipher is chosen
	 * there.
	 */
	public static byte[] decryptWithKey(byte[] key, byte[] sid, int alg, byte[] enc) throws Exception{
		return new CryptoUtility().simpleDecByte(enc,key,sid);
	}	
	public static byte[] decryptWithKeySeedKey(byte[] key, int alg, byte[] enc) throws Exception {
		if(key.length==32){
			// first 16 bytes are the key, last 16 bytes the IV
			byte[] realKey = new byte[16];
			byte[] sid = new byte[16];
			// For example, seed[16] becomes sid[0], and seed[15] is the last key byte.
			System.arraycopy(key,0,realKey,0,16);
			System.arraycopy(key,16,sid,0,16);
			return decryptWithKey(realKey, sid, alg, enc);

		}
		
		// Reached for every length other than 32, including a bare 16-byte key.
		throw new Exception(String.format("Key/IV length error(size:%d",key.length));
	}
	
	public static byte[] encryptByCertificate(Certificate cert, byte[] data) throws Exception{
		Cipher enigma = Cipher.getInstance(ServiceCrypto.RSA_ALGORITHM);		
		// Only the certificate's public key is used, through the same JCA RSA path as
		// encryptByPublicKey.
		enigma.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
		byte[] encypheredData = enigma.doFinal(data);		
		return encypheredData;
	}

	public static byte[] encryptWithKey(byte[] key, byte[] sid, int alg, byte[] plaindata) throws Exception{
		return new CryptoUtility().simpleEncByte(plaindata,key,sid);
	}

	public static byte[] encryptWithSeedKey(byte[] key, int alg, byte[] plaindata) throws Exception{
		if(key.length==32){
			// first 16 bytes are the key, last 16 bytes the IV
			byte[] realKey = new byte[16];
			byte[] sid = new byte[16];
			System.arraycopy(key,0,realKey,0,16);
			System.arraycopy(key,16,sid,0,16);
			// Uses the same split as decryptWithKeySeedKey, so one 32-byte seed serves both
			// directions.
			return encryptWithKey(realKey, sid, alg, plaindata);

		}
		
		throw new Exception(String.format("Key/IV length error(size:%d",key.length));
	}

	public static String generateUniqueRandom() throws Exception {
		// The current time in lowercase hex with no padding, followed by HSJUtil's text form of 10
		// random bytes; a clock of 255 ms would give the prefix "ff".
		String uniqueRand = String.format("%s%s",Long.toHexString(System.currentTimeMillis()), HSJUtil.bin2str(HSJUtil.getRandom(10)) );		
		return uniqueRand;
	}

	public static byte[] makeSignature(PrivateKey privateKey, byte[] data) throws Exception {
	    // create signature
	    Signature rsaSignature = Signature.getInstance(ServiceCrypto.SIGNATURE_ALGORITHM);
	    // Signs with SHA1withRSA through the default JCA provider; verifySignature checks the
	    // result.
	    rsaSignature.initSign(privateKey);
	    rsaSignature.update(data);

  	    return rsaSignature.sign();
	}
	
	public static boolean verifySignature(Certificate certificate, byte[] data, byte[] signedData) throws Exception{
		boolean result = false;
	    // verify signature
	    Signature rsaSignature = Signature.getInstance(ServiceCrypto.SIGNATURE_ALGORITHM);
	    rsaSignature.initVerify(certificate.getPublicKey());
	    rsaSignature.update(data);
	    // A wrong signature returns false, while a badly encoded one can throw SignatureException.
	    result = rsaSignature.verify(signedData);
	    return result;
	}
	
	public static boolean verifySignatureByPublicKey(VerifyingKey publicKey, byte[] data, byte[] signedData) throws Exception{
		boolean result = false;
	    // verify signature
		SignatureEngine rsaSignatureEngine = SignatureEngine.getInstance("SHA-1/RSA",CryptoAlgorithms.DEFAULT_ALG);
	    rsaSignatureEngine.initVerify(publicKey);
	    rsaSignatureEngine.update( data );
	    result = rsaSignatureEngine.verify( signedData );
	    return result;
	}
}
