/*
 * Performs RSA private-key work: loading a key, signing, and raw RSA encryption and decryption.
 * loadKey resets the state and then fills privateKey, which makeSignature, decrypt and encrypt
 * use. The overloads that take key bytes and a password instead decrypt a key on each call and
 * keep no state. Expected failures set errorInfo from a config lookup and return false or null, so
 * callers check both the result and getErrorInfo.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSACipher;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class UtilKey {
	public SigningKey privateKey = null;
	public String errorInfo;
	/**
	 * Signature algorithm names passed to SignatureEngine; SHA and SHA1 are the same string.
	 */
	public static final String HAS160 = "HAS160/RSA";
	public static final String SHA = "SHA-1/RSA";
	public static final String SHA1 = "SHA-1/RSA";
	public static final String SHA256 = "SHA-256/RSA";
	public static final String MD5 = "MD5/RSA";

	public UtilKey() {
	}

	public final void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public boolean loadKey(String loc, String pass) throws Exception {
		String code = "NOSUCH_ALGORITHM";
		// Clears any earlier key and error first, so a failed load leaves privateKey null.
		reset();

		// The stream is closed by try-with-resources, and the password unlocks the encrypted key
		// read from it; exceptions other than the three caught below propagate.
		try (FileInputStream in = new FileInputStream(loc)) {
			EncPrivateKeyInfo info = new EncPrivateKeyInfo(in);
			info.decrypt(pass.toCharArray());
			this.privateKey = info.getKey();
			return true;
		} catch (FileNotFoundException e) {
			code = "CERT_NOT_FOUND";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			code = "INVAILD_KEY";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (NoSuchAlgorithmException2 e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Swallows every exception, including the missing-key one from makeSignature, and returns
	 * null; errorInfo may still hold the cause.
	 */
	public String makeSignatureB64(String algo, byte[] data) throws Exception {
		byte[] result;
		String sResult = null;
		try {
			result = makeSignature(algo, data);
			sResult = HSJUtil.encodeB64(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sResult;
	}

	public boolean loadKey(byte[] key, String password) throws Exception {
		String code = "NOSUCH_ALGORITHM";
		reset();

		try {
			// Wraps the key in an EncPrivateKeyInfo using password, pbeWithMd5AndDes and a new
			// SecureRandom, then takes the key from that wrapper.
			RSAPrivateKey rsaKey = new RSAPrivateKey(key, null);
			EncPrivateKeyInfo ekey = new EncPrivateKeyInfo(rsaKey);
			ekey.generateDefault(password.toCharArray(), AlgorithmID.pbeWithMd5AndDes, new SecureRandom());
			this.privateKey = ekey.getKey();
			return true;
		} catch (InvalidKeyException e) {
			code = "INVAILD_KEY";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (NoSuchAlgorithmException2 e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Decrypts key with password, then picks the hash from cert: when its signature algorithm OID
	 * equals 1.2.840.113549.1.1.11, mode 2 signs with SHA-256, and any other OID uses SHA-1. Every
	 * failure returns null with FAIL_SIGNATURE in errorInfo.
	 */
	public String makeSignatureB64(byte[] toBeSigned, byte[] key, String password,
			byte[] cert) throws Exception {
		String sResult = null;
		try {
			EncPrivateKeyInfo enc = new EncPrivateKeyInfo(key);
			RSAPrivateKey rsaKey = (RSAPrivateKey) enc.decrypt(new ByteArray(password).toChar());
			// 1: SHA-1, 2: SHA-256
			int mode = 1;
			X509Certificate cert2 = new X509Certificate(cert);
			if("1.2.840.113549.1.1.11".equals(cert2.getSigAlgOID())){
				mode = 2;
			}
			
			SignatureEngine signature;
			if (mode == 1) {
				signature = SignatureEngine.getInstance(SHA,
						CryptoAlgorithms.DEFAULT_ALG);
			} else {
				signature = SignatureEngine.getInstance(SHA256,
						CryptoAlgorithms.DEFAULT_ALG);
			}
			
			signature.initSign(rsaKey);
			signature.update(toBeSigned);
			byte[] result = signature.sign();
			sResult = HSJUtil.encodeB64(result);
		} catch (Exception e) {
			setErrorInfo(ConfigLookup.getString("FAIL_SIGNATURE"));
			e.printStackTrace();
		}

		return sResult;
	}

	/**
	 * Sets the error to an empty string, not null, so getErrorInfo after a successful load returns
	 * empty.
	 */
	public final void reset() {
		this.privateKey = null;
		setErrorInfo("");
	}

	public byte[] decrypt(byte[] cipher) throws Exception {
		// Unlike the caught failures, a missing key throws, and the same text is also stored in
		// errorInfo.
		if (this.privateKey == null) {
			String code = "privateKey is NULL";
			setErrorInfo(code);
			throw new Exception(code);
		}

		String code = "BAD_PADDING";
		try {
			RSACipher c = new RSACipher();
			// 2: decrypt mode
			c.init(2, privateKey,
					SecureRandom.getInstance("SHA1PRNG"));
			// SHA1PRNG comes from java.security; if the platform lacks it, the
			// NoSuchAlgorithmException is caught below.
			byte output[] = c.doFinal(cipher, 0, cipher.length);
			return output;
		} catch (NoSuchAlgorithmException e) {
			code = "NOSUCH_ALGORITHM";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			code = "INVAILD_KEY";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (BadPaddingException e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}

		return null;
	}

	public String decryptB64(String cipher) throws Exception {
		byte[] cipher2 = HSJUtil.decodeB64(cipher);
		byte[] output = decrypt(cipher2);
		// A null from decrypt is passed on as null instead of becoming a String.
		return output == null ? null : new String(output);
	}

	/**
	 * Runs RSA in encrypt mode (1) with the stored private key and handles errors as decrypt does.
	 */
	public byte[] encrypt(byte[] cipher) throws Exception {
		String code = "BAD_PADDING";
		try {
			RSACipher c = new RSACipher();
			// 1: encrypt mode
			c.init(1, privateKey,
					SecureRandom.getInstance("SHA1PRNG"));
			byte output[] = c.doFinal(cipher, 0, cipher.length);
			return output;
		} catch (NoSuchAlgorithmException e) {
			code = "NOSUCH_ALGORITHM";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			code = "INVAILD_KEY";
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		} catch (BadPaddingException e) {
			setErrorInfo(ConfigLookup.getString(code));
			e.printStackTrace();
		}

		return null;
	}

	public String encryptB64(byte[] cipher) throws Exception {
		byte[] cipher2 = encrypt(cipher);
		return HSJUtil.encodeB64(cipher2);
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public SigningKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Decrypts enckey with password, takes its key data and returns it only if CertHashVerifier
	 * accepts vid against that data and hash. A wrong password sets INVAILD_PASSWORD and leaves z
	 * null, so the next block fails on z and also returns null. A failed check sets VERIFY VID
	 * FALSE.
	 */
	public byte[] getRValue(byte [] enckey, String password, byte [] vid, byte [] hash) {
		byte[] result = null;

		RSAPrivateKey z = null;
		try {
			EncPrivateKeyInfo enc = new EncPrivateKeyInfo(enckey);
			z = (RSAPrivateKey) enc.decrypt(new ByteArray(password).toChar());
		}catch(Exception e) {
			setErrorInfo("INVAILD_PASSWORD");
		}
		
		try {
			result = z.getKeyData();
			boolean isVid = false;
			isVid = new CertHashVerifier().verify(vid, result, hash);
			if(!isVid) {
				setErrorInfo("VERIFY VID FALSE");
				throw new Exception("VID verify error :VERIFY VID FALSE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	public String getRValueB64(byte [] enckey, String password, byte [] vid, byte [] hash) {
		byte[] result = getRValue(enckey, password, vid, hash);
		return HSJUtil.encodeB64(result);
	}

	/**
	 * Applies RSA encryption to toBeSigned with the private key decrypted from key and password,
	 * then Base64-encodes the result. Cipher2 is looked up by name alone, without
	 * CryptoAlgorithms.DEFAULT_ALG, and any failure returns null without touching errorInfo.
	 */
	public String makeRSAPrivateKeyEncB64(byte[] toBeSigned, byte[] key, String password) throws Exception {
		String sResult = null;

		try {
			EncPrivateKeyInfo enc = new EncPrivateKeyInfo(key);
			
			RSAPrivateKey rsaKey = (RSAPrivateKey) enc.decrypt(new ByteArray(
					password).toChar());
			Cipher2 cipher = Cipher2.getInstance("RSA");
			cipher.init(Cipher2.ENCRYPT_MODE, rsaKey);
			byte[] result = cipher.doFinal(toBeSigned);
			sResult = HSJUtil.encodeB64(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sResult;
	}

	/**
	 * Needs a key from loadKey or setPrivateKey; algo is one of the constants above, e.g. SHA256
	 * for SHA-256/RSA. Provider, algorithm, state and key errors each set their own errorInfo and
	 * return null.
	 */
	public byte[] makeSignature(String algo, byte[] data) throws Exception {
		if (this.privateKey == null) {
			String code = "privateKey is NULL";
			setErrorInfo(code);
			throw new Exception(code);
		}

		SignatureEngine signature = null;
		try {
			signature = SignatureEngine.getInstance(algo, CryptoAlgorithms.DEFAULT_ALG);
			signature.initSign(privateKey);
			signature.update(data);
			return signature.sign();
		} catch (NoSuchImplementationException nspException) {
			setErrorInfo(ConfigLookup.getString("NOSUCH_PROVIDER"));
			System.out.println("nspException:" + nspException);
			nspException.printStackTrace();
		} catch (NoSuchAlgorithmException2 nsaException) {
			setErrorInfo(ConfigLookup.getString("NOSUCH_ALGORITHM"));
			System.out.println("nsaException:" + nsaException);
			nsaException.printStackTrace();
		} catch (SignatureStateException sException) {
			setErrorInfo(ConfigLookup.getString("FAIL_SIGNATURE"));
			System.out.println("sException:" + sException);
			sException.printStackTrace();
		} catch (InvalidKeyException ivkExcetpion) {
			setErrorInfo(ConfigLookup.getString("INVAILD_KEY"));
			System.out.println("ivkExcetpion:" + ivkExcetpion);
			ivkExcetpion.printStackTrace();
		}

		return null;
	}

	/**
	 * Installs a key directly, bypassing loadKey, and leaves errorInfo as it was.
	 */
	public void setPrivateKey(SigningKey privateKey) {
		this.privateKey = privateKey;
	}

}
