package com.soltato.dsdid.crypto;

import android.util.Log;

import com.soltato.dsdid.flags.Flags;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * asymmetric key set generator RSA
 */
public class KeySetGeneratorRSA {
	/**
	 * generate the key set(private/public key) for the algorithm of RSA. 
	 * 
	 * @param keySize key bits length
	 * @return asymm key set(private key & public key)
	 * @throws Exception if RSA is unsupported
	 */
	public static AsymmKeySet generateRSA(int keySize) throws Exception {
		PrivateKey privKey;
		PublicKey pubKey;
		boolean verbose = Flags.verbose;

		SecureRandom random = new SecureRandom();
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(keySize, random);
		KeyPair keyPair = kpg.genKeyPair();
		privKey = keyPair.getPrivate();
		pubKey = keyPair.getPublic();


		Log.e("test","decryptToEncodedKey algorithmOid : "+ privKey.getAlgorithm());

		return new AsymmKeySet(privKey.getAlgorithm(), privKey, pubKey, privKey.getEncoded(), pubKey.getEncoded());
	}
}
