package com.soltato.dsdid.crypto;

import lib.crypto.eddsa.core.EdKeyGenerator;
import lib.crypto.eddsa.core.EdPrivateKey;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * asymmetric key set generator EdDSA using Edwards-curve Curve25519
 */
public class KeySetGeneratorEdDSA { 	
	/**
	 * recover the key set(private/public key) from the key(64 bytes) created by the method generateEdDSA.
	 * 
	 * @param keyBytes key bytes array
	 * @return asymm key set(private key & public key)
	 * @throws NoSuchAlgorithmException if the key length is invalid
	 * @throws InvalidKeySpecException if recovering the key is failure
	 */
	public static AsymmKeySet recoverECDSA(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException{
		if (keyBytes == null || keyBytes.length != 64) {
			throw new NoSuchAlgorithmException(new StringBuilder().append("recovered key length(")
					.append(keyBytes == null ? "null" : Integer.valueOf(keyBytes.length)).append(") is invalid.")
					.toString());
		}

		byte[] seedb = new byte[32];
		byte[] keyd = new byte[32];
		System.arraycopy(keyBytes, 0, seedb, 0, 32);
		System.arraycopy(keyBytes, 32, keyd, 0, 32);

		EdKeyGenerator g = new EdKeyGenerator();
		KeyPair keyPair = g.generateKeyPairFromSeed(seedb);

		PrivateKey priv = keyPair.getPrivate();
		PublicKey pared = keyPair.getPublic();

		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(priv.getEncoded());
		EdPrivateKey ed25519 = new EdPrivateKey(pkcs8EncodedKeySpec);

		byte[] privounc = new byte[64];
		byte[] publicb = new byte[32];

		System.arraycopy(ed25519.getSeed(), 0, privounc, 0, 32);
		System.arraycopy(ed25519.getPublicPoint().toByteArray(), 0, privounc, 32, 32);
		System.arraycopy(ed25519.getPublicPoint().toByteArray(), 0, publicb, 0, 32);
		
        return new AsymmKeySet(priv.getAlgorithm(), priv, pared, privounc, publicb);
	}
	
	/**
	 * generate the key set(private/public key) for the algorithm of EdDSA using Edwards-curve Curve25519.
	 * 
	 * @return asymm key set(private key & public key)
	 * @throws NoSuchAlgorithmException if EdDSA is unsupported
	 * @throws InvalidKeySpecException if recovering the key is failure
	 */
	public static AsymmKeySet generateEdDSA() throws NoSuchAlgorithmException, InvalidKeySpecException {
		EdKeyGenerator g;
		
		g = new EdKeyGenerator();
		KeyPair keyPair = g.generateKeyPair();
		
		PrivateKey priv = keyPair.getPrivate();
		PublicKey pared = keyPair.getPublic();

		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(priv.getEncoded());
		EdPrivateKey ed25519 = new EdPrivateKey(pkcs8EncodedKeySpec);
		
		byte[] privounc = new byte[64];
		byte[] publicb = new byte[32];
		System.arraycopy(ed25519.getSeed(), 0, privounc, 0, 32);
		System.arraycopy(ed25519.getPublicPoint().toByteArray(), 0, privounc, 32, 32);
		System.arraycopy(ed25519.getPublicPoint().toByteArray(), 0, publicb, 0, 32);
		
        return new AsymmKeySet(priv.getAlgorithm(), priv, pared, privounc, publicb);
	}
}
