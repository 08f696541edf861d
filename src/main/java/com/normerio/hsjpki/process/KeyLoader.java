/*
 * Loads private keys and X.509 certificates from files or byte arrays. Each path-based method
 * reads the whole file with HSJUtil.readFile and passes the bytes to its parse or decode
 * counterpart. Private keys arrive as encrypted key info and are decrypted with the given
 * password. The results come out as the library's RSA key, as a standard java.security PrivateKey,
 * or as raw key bytes. Certificates are parsed with the standard X.509 CertificateFactory.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.CryptoException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 개인키 생성 Class
 * 
 */
public class KeyLoader {

    /**
     * PrivateKey를 리턴.
     */
    public static SigningKey loadPrivateKey(String keyPath, String passwd) throws Exception {
        // The password is passed straight to parsePrivateKey. Decryption failures surface as
        // whatever exception EncPrivateKeyInfo throws.
        return parsePrivateKey(HSJUtil.readFile(keyPath), passwd);
    }


    /**
     *  파일을 읽어 X.509 Certificate 객체로 파싱한다.
     */
    public static Certificate loadCertificate(String certificatePath) throws Exception {
        return parseCertificate(HSJUtil.readFile(certificatePath));
    }



    /**
     *  바이트 배열을 X.509 Certificate 객체로 파싱한다.
     */
    public static Certificate parseCertificate(byte[] derCert) throws Exception {
          ByteArrayInputStream bis = new ByteArrayInputStream(derCert);
          CertificateFactory cf = CertificateFactory.getInstance("X.509");
          // generateCertificate reads the first certificate from the stream. The cast narrows the
          // result to X509Certificate, although the declared return type is Certificate.
          return (X509Certificate) (cf.generateCertificate(bis));
    }

    public static SigningKey parsePrivateKey(byte[] key, String passwd) throws Exception {
       
        EncPrivateKeyInfo encryptedKeyInfo =  new EncPrivateKeyInfo(key);
        // The password becomes a char array through ByteArray. The decrypted key is cast to
        // RSAPrivateKey, so a non-RSA key throws ClassCastException.
        return (RSAPrivateKey) encryptedKeyInfo.decrypt(new ByteArray(passwd).toChar());
    }

    



    public static PrivateKey loadPkcs8PrivateKey(String privateKeyPath, String password) throws Exception {
        byte[] privKeyPBE = HSJUtil.readFile(privateKeyPath);
        return decodePkcs8PrivateKey(privKeyPBE, password);
    }



	public static PrivateKey decodePkcs8PrivateKey(byte[] key, String password) throws Exception 
    {
		EncPrivateKeyInfo encryptedKeyInfo =  new EncPrivateKeyInfo(key);
        Key decryptedKey = (RSAPrivateKey) encryptedKeyInfo.decrypt(new ByteArray(password).toChar());
        
        // The decrypted key's encoding is wrapped as a PKCS#8 spec and rebuilt through the
        // standard RSA KeyFactory. This gives a PrivateKey usable with java.security APIs.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decryptedKey.getEncoded());
        
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
	}


	public static X509Certificate loadX509Certificate(String certificatePath) throws Exception {
		byte[] derCert = HSJUtil.readFile(certificatePath);
        return parseX509Certificate(derCert);
    }


	/**
	 * Same parsing as parseCertificate, but returns the X509Certificate type directly.
	 */
	public static X509Certificate parseX509Certificate(byte[] derCert) throws Exception 
    {
    	ByteArrayInputStream bis = new ByteArrayInputStream(derCert);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) (cf.generateCertificate(bis));
	}


	public static byte[] extractPrivateKeyBytes(byte[] key, String password) throws CryptoException {

        try 
    	{
        	EncPrivateKeyInfo encryptedKeyInfo =  new EncPrivateKeyInfo(key);
	        // Here the password is converted with String.toCharArray, not ByteArray. The return
	        // value of decrypt is not used; the key is read afterwards through getKey.
	        encryptedKeyInfo.decrypt(password.toCharArray());
	        
	        // Returns the RSA key's raw data as is. A null from getKeyData is returned as null.
	        byte[] E = ((RSAPrivateKey) encryptedKeyInfo.getKey()).getKeyData();
    		if(E != null) {
    			return E;
    		} 
    		return null;
        
	    } catch (Exception ke) {
	        // Every failure, whether a wrong password, malformed bytes or a failed cast, is turned
	        // into the same "PASSWORD ERROR" CryptoException, which does not carry the original
	        // exception.
	        throw new CryptoException("PASSWORD ERROR");
	    }
        
	}
}
