/*
 * Wraps a symmetric block cipher from the HSJ provider behind byte, String and Base64 helpers.
 * setInfo stores the algorithm, mode, padding, key and IV, and every encrypt or decrypt call then
 * rebuilds and initializes the cipher through initCipher, so setInfo must come first. Block-size,
 * buffer and padding failures set errorInfo from a config lookup and return null, while other
 * exceptions propagate to the caller.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.ShortBufferException;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.aldetor.servertoolkit.HSJProvider;

public class UtilCipher {
	public Cipher2 cipher;
	public String mode;
	public String errorInfo;
	public byte iv[];
	public String transformation;
	public byte key[];
	public static final String SEED = "SEED";
	public static final String PKCS5_PADDING = "PKCS5Padding";
	public static final String CBC = "CBC";
	public static final String CFB = "CFB";
	public static final String ECB = "ECB";
	public static final String OFB = "OFB";
	public static final String DES = "DES";
	public static final String TRIPPLE_DES = "3DES";
	public static final String AES = "AES";
	public static final String RC4 = "RC4";

	public UtilCipher() {
	}

	public final void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setInfo(String algorithm, String mode, String padding,
			byte[] key) throws Exception {
		// Leaves iv null, so it fits ECB, the only mode initCipher builds without an IV.
		setInfo(algorithm, mode, padding, key, null);
		return;
	}
	
	public void setInfo(String algorithm, String mode, String padding,
			byte[] key, byte[] iv) throws Exception {
		this.mode = mode;
		this.key = key;
		this.iv = iv;
		// For example SEED, CBC and PKCS5Padding give SEED/CBC/PKCS5Padding.
		transformation = algorithm + "/" + mode + "/" + padding;
	}

	/**
	 * Demo that installs the provider from a licence file, sets SEED/CBC/PKCS5Padding with a
	 * 16-byte IV and encrypts six bytes, discarding the result; test01 then changes the caller's
	 * array, so the second print reads zbcdef.
	 */
	public static void main(String[] args) {
		try {

			HSJProvider.installProvider("/Users/devuser/Downloads/HSJPKI_TestSystem_0.0.0.0.lic");
			UtilCipher util = new UtilCipher();
			byte [] iv = {(byte)'1',(byte)'2', (byte) '3', (byte)'4',(byte)'5',(byte)'6', (byte) '7', (byte)'8',(byte)'9',(byte)'0',(byte)'1',(byte)'2', (byte) '3', (byte)'4',(byte)'5',(byte)'6' };
			byte [] key = "KEY_PLACEHOLDER_".getBytes();
			
			util.setInfo(SEED, CBC,
					PKCS5_PADDING, key, iv);
			byte [] plain = {(byte)'a',(byte)'b', (byte) 'c', (byte)'d',(byte)'e',(byte)'f'};
			
			util.encryptByte2Byte(plain);
			
			
			System.out.println("plain="+(new String(plain)));
			util.test01(plain);

			System.out.println("plain="+(new String(plain)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The parameter mode is the cipher direction (1 encrypt, 2 decrypt) and shadows the field;
	 * this.mode is the block-mode string that decides whether an IV is passed.
	 */
	public final void initCipher(int mode) throws Exception {
		cipher = Cipher2.getInstance(transformation, CryptoAlgorithms.DEFAULT_ALG);
		RawSecretKey k = new RawSecretKey(key, "RAW");

		if (this.mode.equals(ECB))
			cipher.init(mode, k);
		else
			cipher.init(mode, k, new IvParameterSpec(iv));
	}

	public byte[] decryptB642Byte(String hex64) throws Exception {
		byte[] data = PemCodec.decodeBase64(hex64.getBytes());
		return decryptByte2Byte(data);
	}

	public String decryptByte2B64(byte[] data) throws Exception {
		// Takes Base64 bytes, decodes and decrypts them, and returns the plaintext as a String in
		// the platform default charset.
		return new String(decryptByte2Byte(PemCodec.decodeBase64(data)));
	}

	public byte[] decryptByte2Byte(byte[] data) throws Exception {
		// Starts as BAD_PADDING so that the last catch can use it unchanged.
		String code = "BAD_PADDING";
		try {
			// 2: decrypt mode
			initCipher(2);
			byte output[] = cipher.doFinal(data);
			return output;
		} catch (ShortBufferException e) {
			code = "SHORT_BUFFER";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			code = "ILLEGAL_BLOCK_SIZE";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (BadPaddingException e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}
		return null;
	}

	public String decryptString2B64(String hex64) throws Exception {
		byte[] data = PemCodec.decodeBase64(hex64.getBytes());
		return new String(decryptByte2Byte(data));
	}

	public byte[] decryptString2Byte(String host64) throws Exception {
		// There is no Base64 step here: the string's own bytes are treated as ciphertext.
		return decryptByte2Byte(host64.getBytes());
	}

	public String encryptByte2B64(byte[] data) throws Exception {
		byte output[] = null;
		output = encryptByte2Byte(data);
		// The Base64 output is turned into a String in the platform default charset.
		return new String(PemCodec.encodeBase64(output));
	}

	public byte[] encryptByte2Byte(byte[] data) throws Exception {
		String code = "BAD_PADDING";
		try {
			// 1: encrypt mode
			initCipher(1);
			byte output[] = cipher.doFinal(data);
			return output;
		} catch (IllegalBlockSizeException e) {
			code = "ILLEGAL_BLOCK_SIZE";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (BadPaddingException e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}
		return null;
	}

	public String encryptString2B64(String data) throws Exception {
		byte[] output = encryptByte2Byte(data.getBytes());
		return new String(PemCodec.encodeBase64(output));
	}

	public byte[] encryptString2Byte(String data) throws Exception {
		return encryptByte2Byte(data.getBytes());
	}

	public String getErrorInfo() {
		return errorInfo;
	}
	
	/**
	 * Overwrites the first byte of the given array in place, so the caller sees the change; it
	 * throws on an empty array.
	 */
	public void test01(byte [] key) {
		key[0] = 'z';
	}
}
