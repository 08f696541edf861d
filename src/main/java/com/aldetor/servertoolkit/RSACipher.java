/*
 * Loads a private key from a key file and prepares an RSA cipher with PKCS1 padding from the
 * hsjpki provider. init must run before doFinal, because the cipher field stays null until then.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.process.KeyLoader;

public class RSACipher {
	
	public Cipher2 cipher = null;
	
	public void init(String filePath, String filePwd) throws Exception {
		SigningKey skey = KeyLoader.loadPrivateKey(filePath, filePwd);
		// Each init replaces the cipher, so calling init again switches to the newly loaded key.
		cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
		// 2 selects decryption
		cipher.init(2, skey);
	}
	
	public byte[] doFinal(byte[] encData) throws Exception {
		return cipher.doFinal(encData);
	}
}
