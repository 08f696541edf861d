/*
 * Holds an algorithm, a cipher mode, a key and an IV, and encrypts or decrypts in one doFinal
 * call. Callers construct it, call init and then doFinal. The one-argument doFinal picks the AES
 * object for 32-byte keys and UtilCipher with PKCS5 padding for all other keys. The two-argument
 * form always uses UtilCipher with the given padding, whatever the key length.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.crypto.provider.cipher.AES;
import com.normerio.hsjpki.process.UtilCipher;

public class BlockCipher {
	public static final int ENCRYPT_MODE = 1;
	public static final int DECRYPT_MODE = 2;

	public static final String PADDING_PKCS5 = "PKCS5Padding";
	public static final String PADDING_NONE = "NoPadding";

	public static final String MODE_ECB = "ECB";
	public static final String MODE_CBC = "CBC";

	public static final String ALGORITHM_SEED = "SEED";
	public static final String ALGORITHM_RC4 = "RC4";

	public int mode;
	public String algorithm;
	public String cipherMode;
	public byte[] key;
	public byte[] iv;

	public AES aes = new AES();
	public UtilCipher util = new UtilCipher();

	/**
	 * The key and IV arrays are stored by reference, and each doFinal reads them afresh.
	 */
	public void init(int mode, byte[] key, byte[] iv) {
		this.mode = mode;
		this.key = key;
		this.iv = iv;
	}

	/**
	 * The defaults for algorithm and cipher mode are overwritten right away by the arguments. The
	 * mode starts as encrypt, and the key and IV stay empty until init is called.
	 */
	public BlockCipher(String algorithm, String mode) {
		this.mode = ENCRYPT_MODE;
		this.algorithm = ALGORITHM_SEED;
		this.cipherMode = MODE_CBC;
		this.key = "".getBytes();
		this.iv = "".getBytes();

		this.algorithm = algorithm;
		this.cipherMode = mode;
	}

	public byte[] doFinal(byte[] data) throws Exception {
		// 32-byte keys go through AES, all others through UtilCipher
		if(this.key.length==32) {
			// The AES object is re-initialised on every call, so a new key or IV from init takes
			// effect at once.
			this.aes.init(this.key, this.iv);
			if(this.mode==BlockCipher.ENCRYPT_MODE) {
				return this.aes.encrypt(data);
			}
			else {
				return this.aes.decrypt(data);
			}
		}

		// setInfo runs on every call, so changes made through init apply to the next doFinal.
		this.util.setInfo(this.algorithm, this.cipherMode, PADDING_PKCS5, this.key, this.iv);
		// Any mode value other than ENCRYPT_MODE decrypts.
		if(this.mode==BlockCipher.ENCRYPT_MODE) {
			return this.util.encryptByte2Byte(data);
		}
		else {
			return this.util.decryptByte2Byte(data);
		}
	}

	public byte[] doFinal(byte[] data, String padding) throws Exception {
		this.util.setInfo(this.algorithm, this.cipherMode, padding, this.key, this.iv);
		byte[] res;
		if(this.mode==BlockCipher.ENCRYPT_MODE)
			res = this.util.encryptByte2Byte(data);
		else
			res = this.util.decryptByte2Byte(data);
		return res;
	}
}
