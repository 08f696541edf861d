package com.soltato.dsdid.crypto;

import net.i2p.crypto.eddsa.EdDSAPrivateKey;
import net.i2p.crypto.eddsa.EdDSAPublicKey;
import net.i2p.crypto.eddsa.KeyPairGenerator;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;
import net.i2p.crypto.eddsa.spec.EdDSAPublicKeySpec;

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

		EdDSAPrivateKeySpec seedSpec = new EdDSAPrivateKeySpec(seedb, EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519));
		KeyPair keyPair = new KeyPair(new EdDSAPublicKey(new EdDSAPublicKeySpec(seedSpec.getA(), seedSpec.getParams())), new EdDSAPrivateKey(seedSpec));

		PrivateKey priv = keyPair.getPrivate();
		PublicKey pared = keyPair.getPublic();

		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(priv.getEncoded());
		EdDSAPrivateKey ed25519 = new EdDSAPrivateKey(pkcs8EncodedKeySpec);

		byte[] privounc = new byte[64];
		byte[] publicb = new byte[32];

		System.arraycopy(ed25519.getSeed(), 0, privounc, 0, 32);
		System.arraycopy(ed25519.getA().toByteArray(), 0, privounc, 32, 32);
		System.arraycopy(ed25519.getA().toByteArray(), 0, publicb, 0, 32);
		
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
		KeyPairGenerator g;
		
		g = new KeyPairGenerator();
		KeyPair keyPair = g.generateKeyPair();
		
		PrivateKey priv = keyPair.getPrivate();
		PublicKey pared = keyPair.getPublic();

		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(priv.getEncoded());
		EdDSAPrivateKey ed25519 = new EdDSAPrivateKey(pkcs8EncodedKeySpec);
		
		byte[] privounc = new byte[64];
		byte[] publicb = new byte[32];
		System.arraycopy(ed25519.getSeed(), 0, privounc, 0, 32);
		System.arraycopy(ed25519.getA().toByteArray(), 0, privounc, 32, 32);
		System.arraycopy(ed25519.getA().toByteArray(), 0, publicb, 0, 32);
		
        return new AsymmKeySet(priv.getAlgorithm(), priv, pared, privounc, publicb);
	}
}
