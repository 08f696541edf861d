/*
 * Turns a password into a prefixed text form and back, using SEED in CBC mode through BlockCipher
 * with a key and IV that getKey and getIv rebuild the same way on every call. genEncPassword
 * encrypts, converts the bytes with HSJUtil.bin2str and prepends the prefix. getPlainPassword
 * strips the prefix, reverses the conversion with str2bin and decrypts. The prefix field and the
 * fixed key and IV are the only shared state, so a value made by one instance can be read by any
 * other.
 */
package com.aldetor.pki.utility;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.servertoolkit.BlockCipher;

public class PasswordUtil {
	// marks an encrypted password
	public String prefix = "ENC:";

	// fixed SEED key built from alternating offsets
	public final byte[] getKey() {
		// A new 16-byte array is built on each call, so callers may change it without affecting
		// later calls. Its length of 16 also keeps BlockCipher.doFinal on its UtilCipher path
		// rather than the 32-byte AES path.
		byte[] key = new byte[16];
		for(int i=0; i<16; i++) {
			if(i%2==0) {
				key[i] = (byte)(69+i);
			}
			else {
				key[i] = (byte)(102+i);
			}
		}

		return key;
	}

	// fixed SEED IV built from alternating offsets
	public final byte[] getIv() {
		byte[] key = new byte[16];
		for(int i=0; i<16; i++) {
			if(i%2==0) {
				key[i] = (byte)(115+i);
			}
			else {
				key[i] = (byte)(37+i);
			}
		}

		return key;
	}

	public String genEncPassword(String pwd) {
		// Null is encrypted as an empty password, so the caller still gets a prefixed value.
		if(pwd==null) { pwd = ""; }

		BlockCipher bc = new BlockCipher(BlockCipher.ALGORITHM_SEED, BlockCipher.MODE_CBC);
		bc.init(BlockCipher.ENCRYPT_MODE, getKey(), getIv());
		byte[] encBytes = null;
    	try {
			// getBytes uses the platform default charset, and getPlainPassword decodes with the
			// same default, so a round trip holds only when both run with one default charset.
			encBytes = bc.doFinal(pwd.getBytes());
		}
    	catch(Exception e) {
    		// A cipher failure yields an empty string rather than an exception.
    		return "";
		}

    	try {
			pwd = HSJUtil.bin2str(encBytes);
		}
    	catch(Exception e) {
    		// pwd has not been reassigned yet, so a conversion failure returns the caller's plain
    		// password without the prefix.
    		return pwd;
		}

    	pwd = this.prefix + pwd;

    	return pwd;
	}

	public String getPlainPassword(String pwd) {
		if(pwd==null) {
			return "";
		}

		// Strings shorter than the four-character prefix cannot carry it and are returned as they
		// are.
		if(pwd.length()<4) {
			return pwd;
		}

		// Values without the prefix are treated as already plain, so a setting may hold either
		// form.
		if(!pwd.startsWith(this.prefix)) {
			return pwd;
		}

		String encHex = pwd.substring(this.prefix.length());

    	byte[] encBytes = null;
    	try {
			encBytes = HSJUtil.str2bin(encHex);
		}
    	catch(Exception e) {
    		// A bad encoded body returns the whole input, prefix included, instead of throwing.
    		return pwd;
		}

    	BlockCipher bc = new BlockCipher(BlockCipher.ALGORITHM_SEED, BlockCipher.MODE_CBC);
		bc.init(BlockCipher.DECRYPT_MODE, getKey(), getIv());
		byte[] decBytes = null;
    	try {
    		decBytes = bc.doFinal(encBytes);
		}
    	catch(Exception e) {
    		// Decryption fails, for example on bad padding, when the value was made with another
    		// key or IV, and the input is then returned unchanged.
    		return pwd;
		}

    	pwd = new String(decBytes);

    	return pwd;
	}
}
