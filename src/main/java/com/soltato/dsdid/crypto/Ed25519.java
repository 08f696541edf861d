package com.soltato.dsdid.crypto;

import lib.crypto.eddsa.core.EdPrivateKey;
import lib.crypto.eddsa.core.EdPublicKey;
import lib.crypto.eddsa.core.EdSigningEngine;
import lib.crypto.eddsa.core.spec.EdAlgorithm;
import lib.crypto.eddsa.core.spec.EdCurveSpec;
import lib.crypto.eddsa.core.spec.EdCurveTable;
import lib.crypto.eddsa.core.spec.EdPrivateKeySpec;
import lib.crypto.eddsa.core.spec.EdPublicKeySpec;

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
		EdCurveSpec parsedAlgoid = EdCurveTable.lookup("");
		
		Signature signature = new EdSigningEngine(MessageDigest.getInstance(parsedAlgoid.getHashAlgorithm()));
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
		
		EdAlgorithm algo = new EdAlgorithm("");
		EdPrivateKeySpec privateKeySpec = new EdPrivateKeySpec(privateKey, EdCurveTable.lookup(algo.getCurveName()));
		
		// sign
		return sign(tbsdata, new EdPrivateKey(privateKeySpec));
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
		EdAlgorithm algo = new EdAlgorithm("");
		EdPublicKeySpec publicKeySpec = new EdPublicKeySpec(publicKey, EdCurveTable.lookup(algo.getCurveName()));
		
		// verify
    	EdCurveSpec parsedAlgoid = EdCurveTable.lookup("");
    	
    	Signature verifier = new EdSigningEngine(MessageDigest.getInstance(parsedAlgoid.getHashAlgorithm()));
    	verifier.initVerify(new EdPublicKey(publicKeySpec));
    	verifier.update(tbsdata);
    	
    	return verifier.verify(sigdata);
	}
}
