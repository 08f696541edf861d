package com.soltato.dstoolkit.crypto;

import java.util.Arrays;

/**
 * Private key class
 *
 */
public class PrivateKey {

	String _alg;
	String _len;
	/**
	 * PKCS#8 PrivateKeyInfo (DER); clear() zeroes it.
	 */
	byte[] _key;

	/**
	 * @param alg key algorithm (ex : "RSA")
	 * @param len key length in bits
	 * @param key PKCS#8 PrivateKeyInfo byte arrays (DER)
	 */
	public PrivateKey(String alg, String len, byte[] key) {
		_alg = alg;
		_len = len;
		_key = key;
	}

	public byte[] getKey() {
		return _key;
	}

	public void clear() {
		if(_key != null) {
			Arrays.fill(_key, (byte) 0);
		}
	}

}
