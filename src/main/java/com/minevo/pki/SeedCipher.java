/*
 * Runs symmetric block encryption or decryption on byte arrays through UtilCipher. The algorithm
 * and block mode are fixed when the object is constructed, and setParams supplies the direction,
 * key and IV.
 */
package com.minevo.pki;

import com.normerio.hsjpki.process.UtilCipher;

/**
 * 대칭키 암호화 유틸리티.
 * 첫 번째 문자열 파라미터는 암호화 알고리즘을 지정하며 두 번째 파라미터는 운용모드를 지정한다.
 * 
 *
 */

public class SeedCipher {
	public static final int ENCRYPT_MODE = 1;
	public static final String ALGORITHM = "SEED";
	public static final String BLOCK_MODE = "CBC";
	
	
	public static final int DECRYPT_MODE = 2;

	public int opMode = ENCRYPT_MODE;
	public String algorithm = ALGORITHM;
	public String blockMode = BLOCK_MODE;

	public UtilCipher cipher = new UtilCipher();
	
	public byte [] key = "".getBytes();
	public byte [] iv = "".getBytes();


	public void setParams( int encryptMode, byte [] key, byte [] iv ){
		this.opMode = encryptMode;
		this.key = key;
		this.iv = iv;
	}

	public byte [] process( byte [] input ) throws Exception{
		// The cipher settings are applied again on every call, always with PKCS5Padding, so a
		// setParams change takes effect on the next process call; any opMode other than
		// ENCRYPT_MODE (1) decrypts.
		cipher.setInfo( algorithm, blockMode, "PKCS5Padding", key, iv );

		if( opMode == ENCRYPT_MODE ){
			return cipher.encryptByte2Byte( input );
		}
		else {
			return cipher.decryptByte2Byte( input );
		}
	}
	
	public SeedCipher( String pAlgorithm, String pMode ){
		this.algorithm = pAlgorithm;
		this.blockMode = pMode;
	}
}
