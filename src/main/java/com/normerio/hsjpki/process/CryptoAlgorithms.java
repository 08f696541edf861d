/*
 * Names shared across the process package for paddings, cipher modes, digests and signature
 * schemes. Signature names take the form digest/algorithm.
 */
package com.normerio.hsjpki.process;

public class CryptoAlgorithms {
	
	public static final String NO_PADDING = "NoPadding";
	public static final String PKCS5_PADDING = "PKCS5Padding";
	
	/**
	 * Block cipher mode names, such as the CBC mode used by the session cipher in
	 * E2ECryptoProcess.
	 */
	public static final String CBC_MODE = "CBC";
	public static final String ECB_MODE = "ECB";
	
	public static final String CFB_MODE = "CFB";
	public static final String OFB_MODE = "OFB";

	public static final String RAW_ALG = "RAW";
	public static final String SHA1_ALG = "SHA1";
	public static final String SHA256_ALG = "SHA256";
																	
	/**
	 * Signature scheme names written as digest/algorithm.
	 */
	public static final String SHA_RSA = "SHA/RSA";
	public static final String SHA1_RSA = "SHA-1/RSA";
	public static final String MD5_RSA = "MD5/RSA";
	public static final String MD2_ALG = "MD2";
	public static final String MD5_ALG = "MD5";
	public static final String RSA_ALG = "RSA";
																				
	public static final String DES_ALG = "DES";
	public static final String TRIPLE_DES = "3DES";
	public static final String SHA1_KCDSA = "SHA-1/KCDSA";
	public static final String SHA256_RSA = "SHA-256/RSA";
	public static final String HAS160_ALG = "HAS160";
																				
	public static final String SHA256_KCDSA = "SHA-256/KCDSA";
	public static final String HAS160_RSA = "HAS160/RSA";
	public static final String RC4_ALG = "RC4";
	public static final String HAS160_KCDSA = "HAS160/KCDSA";
	public static final String SEED_ALG = "SEED";
	public static final String AES_NAME = "AES";
	
	/**
	 * Passed as the provider argument when SignatureEngine instances are created in
	 * CaCertVerifier.
	 */
	public static final String DEFAULT_ALG = "hsjpki";
}
