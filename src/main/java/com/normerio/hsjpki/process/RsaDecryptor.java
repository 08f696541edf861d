/*
 * Decrypts RSA ciphertext with a private key loaded by KeyLoader from a password-protected file.
 * init must run before decrypt, because cipher starts as null.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.SigningKey;

/**
 * 개인키를 이용한 비대칭 복호화 
 * 
 */
public class RsaDecryptor
{
	public Cipher2 cipher = null;

	public void init(String keyFile, String keyPass) throws Exception
	{
		SigningKey key = KeyLoader.loadPrivateKey(keyFile, keyPass);
		// The cipher is obtained from the "hsjpki" provider with PKCS#1 padding and set to decrypt
		// mode.
		cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
		cipher.init(Cipher2.DECRYPT_MODE, key);
	}

	public byte[] decrypt(byte[] cipherMessage) throws Exception
	{
		return cipher.doFinal(cipherMessage);
	}
}
