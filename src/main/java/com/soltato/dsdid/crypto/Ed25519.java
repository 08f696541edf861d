package com.soltato.dsdid.crypto;

import net.i2p.crypto.eddsa.EdDSAEngine;
import net.i2p.crypto.eddsa.EdDSAPrivateKey;
import net.i2p.crypto.eddsa.EdDSAPublicKey;
import net.i2p.crypto.eddsa.spec.EdDSAGenParameterSpec;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveSpec;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;
import net.i2p.crypto.eddsa.spec.EdDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * EdDSA using Edwards-curve Curve25519, by Ed25519
 */
public class Ed25519 {
	/**
	 * Sign specific Ed25519Sign data using private key.
	 * 
	 * @param tbsdata to sign
	 * @param signKey private key
	 * @return signature
	 * @throws NoSuchAlgorithmException if the hash algorithm is not supported
	 * @throws InvalidKeyException if key is invalid
	 * @throws SignatureException if signing failure
	 */
	public static byte[] sign(byte[] tbsdata, PrivateKey signKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		// sign
		EdDSANamedCurveSpec parsedAlgoid = EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519);
		
		Signature signature = new EdDSAEngine(MessageDigest.getInstance(parsedAlgoid.getHashAlgorithm()));
		signature.initSign(signKey);
		signature.update(tbsdata);
		
		return signature.sign();
	}
	
	/**
	 * Sign specific Ed25519Sign data using private key value(the leftmost 32 bytes of the key).
	 * 
	 * @param tbsdata to sign
	 * @param signKey private key encoded(the leftmost 32 bytes of the key)
	 * @return signature
	 * @throws NoSuchAlgorithmException if the hash algorithm is not supported
	 * @throws InvalidKeyException if key is invalid
	 * @throws SignatureException if signing failure
	 */
	public static byte[] sign(byte[] tbsdata, byte[] signKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		byte[] privateKey = new byte[32];
		
		System.arraycopy(signKey, 0, privateKey, 0, 32);
		
		EdDSAGenParameterSpec algo = new EdDSAGenParameterSpec(EdDSANamedCurveTable.ED_25519);
		EdDSAPrivateKeySpec privateKeySpec = new EdDSAPrivateKeySpec(privateKey, EdDSANamedCurveTable.getByName(algo.getName()));
		
		// sign
		return sign(tbsdata, new EdDSAPrivateKey(privateKeySpec));
	}
	
	/**
	 * Verify specific Ed25519Sign data with public key encoded
	 * 
	 * @param tbsdata to verify sig
	 * @param sigdata to verify
	 * @param publicKey public key encoded
	 * @return verification result. true if verify is success, false if verify is failure
	 * @throws NoSuchAlgorithmException if the hash algorithm is not supported
	 * @throws InvalidKeyException if key is invalid
	 * @throws SignatureException if verification failure
	 */
	public static boolean verify(byte[] tbsdata, byte[] sigdata, byte[] publicKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		EdDSAGenParameterSpec algo = new EdDSAGenParameterSpec(EdDSANamedCurveTable.ED_25519);
		EdDSAPublicKeySpec publicKeySpec = new EdDSAPublicKeySpec(publicKey, EdDSANamedCurveTable.getByName(algo.getName()));
		
		// verify
    	EdDSANamedCurveSpec parsedAlgoid = EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519);
    	
    	Signature verifier = new EdDSAEngine(MessageDigest.getInstance(parsedAlgoid.getHashAlgorithm()));
    	verifier.initVerify(new EdDSAPublicKey(publicKeySpec));
    	verifier.update(tbsdata);
    	
    	return verifier.verify(sigdata);
	}
}
