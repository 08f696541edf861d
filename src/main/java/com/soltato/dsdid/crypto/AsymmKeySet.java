package com.soltato.dsdid.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * key set(private key and public key) of the asymmetric key pair.
 */
public class AsymmKeySet {
	private String algorithm;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	private byte[] privateKeyEncoded;
	private byte[] publicKeyEncoded;
	
	/**
	 * constructor
	 * 
	 * @param algorithm algorithm name of the keys
	 * @param privateKey private key
	 * @param publicKey public key
	 * @param privateKeyEncoded encoded private key
	 * @param publicKeyEncoded encoded public key
	 */
	public AsymmKeySet(String algorithm, PrivateKey privateKey, PublicKey publicKey, byte[] privateKeyEncoded, byte[] publicKeyEncoded) {
	    this.algorithm = algorithm;
	    
		this.privateKey = privateKey;
		this.publicKey = publicKey;
		this.privateKeyEncoded = privateKeyEncoded;
		this.publicKeyEncoded = publicKeyEncoded;
	}
	
	public String getAlgorithm() {
	    return algorithm;
	}
	
	/**
	 * private/public key 결합: private-key, public-key
	 * @return privateKeyEncode+publicKeyEncode (seed(32), publicKey(32))
	 */
	public byte[] getByteForMnemonic() {
	    byte[] result = new byte[64];
	    
	    System.arraycopy(privateKeyEncoded, 0, result, 0, 32);
	    System.arraycopy(publicKeyEncoded, 0, result, 32, 32);
	    
	    return result;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public byte[] getPrivateKeyEncoded() {
		return privateKeyEncoded;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public byte[] getPublicKeyEncoded() {
		return publicKeyEncoded;
	}
}
