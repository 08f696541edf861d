package com.soltato.dstoolkit.crypto;

/**
 * Algorithm constants
 *
 */
public class Algorithm {

	public static final int SHA1 = 1;
	public static final int SHA256 = 2;
	public static final int SHA384 = 3;
	public static final int SHA512 = 4;

	/**
	 * @param algName hash algorithm string (ex : "SHA-1", "SHA-256")
	 * @return hash algorithm code, 0 when the name is unknown
	 */
	public static int getHashAlg(String algName) {
		if("SHA-1".equalsIgnoreCase(algName)) return SHA1;
		if("SHA-256".equalsIgnoreCase(algName)) return SHA256;
		if("SHA-384".equalsIgnoreCase(algName)) return SHA384;
		if("SHA-512".equalsIgnoreCase(algName)) return SHA512;
		return 0;
	}

	/**
	 * The id handed to the native CMP calls; 0 (not set) is passed on as 0, meaning the CA's
	 * default.
	 */
	public static int code2id(int code) {
		return code;
	}

}
