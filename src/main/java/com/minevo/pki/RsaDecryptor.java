package com.minevo.pki;

import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.process.KeyLoader;

/**
 * 개인키를 사용하여 암호화된 데이터 해석
 *
 */

public class RsaDecryptor {
	public Cipher2 cipher = null;

	public RsaDecryptor() { }

	public void initWithKey( String keyPath, String keyPasswd ) throws Exception{ 
		// 개인키를 적재한다.
		SigningKey key = KeyLoader.loadPrivateKey( keyPath , keyPasswd );
		// 암호엔진에 대한 인스턴스를 얻어온다.
		cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
		// 암호엔진을 초기화한다.
		cipher.init(2, key);		
	}

	public byte[] decrypt( byte [] dataToDecrypt ) throws Exception{
		byte[] output=null;

		// 데이터 복호화
 		output = cipher.doFinal(dataToDecrypt);

		return output;
	}
}
