/*
 * Installs a JCA-style security provider that maps algorithm names to implementing classes, and
 * gates it behind an RSA-encrypted license. The license entry points, initialize for license text
 * and checkLicense for a license path, first register the provider through printInfo. They then
 * decrypt the license with a built-in RSA public key using this provider's own cipher, and split
 * the plain text into '&'-separated key=value fields kept in public static fields. verifyLicense
 * then checks expiry, host name and network addresses, and LicenseManager checks the token. Those
 * static fields are shared state: verification reads what the parse step wrote, so parsing must
 * run first.
 */
package com.normerio.hsjpki.common.util;

import com.normerio.hsjpki.common.conf.ConfigValues;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.ProviderInfo;
import com.normerio.hsjpki.crypto.Security2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 *   보안 자바 서비스 제공자 <br>
 *   Security Provider 설치  클래스<br>
 *   라이센스 파일검사<br>
 *   <br>
 */

public final class HsjpkiProvider extends ProviderInfo { 

	/**
	 * Used both as the provider name passed to the superclass and as the provider argument to
	 * Cipher2.getInstance, so the license cipher is looked up in this provider.
	 */
	public static final String NAME = "hsjpki";
	public static final double VERSION = 1.0;
	public static final String INFO = "Examplesoft Java PKI 보안 제공자  버전 1.0";

	public static final String PUBLIC_MODULUS = "00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc77117390"; //라이센스 파일내 공개키 모듈러
	
    /**
     * Owner through Token are filled positionally by parseLicense or loadLicense, from the first
     * seven '&' pieces in this order, and are later read by verifyLicense and
     * initialize/checkLicense.
     */
    public static String Owner; //소유자정보
    public static String Product; //제품라인정보
    public static String Host;
    public static String IpAddress;
    public static String Expiry;
    public static String LicenseType;
    public static String Token;

    /**
     * Read and set only by initOnce; initialize and checkLicense install the provider without
     * touching it.
     */
    public static boolean initialized = false;
    
	private ConfigValues config = new ConfigValues();
    
	/////////////////////////////////////////////////////////////////////////////////////////
	// 보안 제공자 설치  :  JVM 에 보안 제공자, 자바 시스템 부가된 속성에 관한 정보를  출력
	public static void printInfo(String mode, boolean verbose) {
		
		// Every call builds a new provider instance and hands it to Security2, regardless of
		// verbose, so calling this is what makes the provider's algorithms available.
		Security2.addProvider(new HsjpkiProvider() );
		
		// When verbose, prints selected JVM system properties and then two listings of the
		// installed providers.
		if(verbose) {
			PrintStream  stream = System.out;
			stream.println("=====================================================");
			stream.println("Samplesoft Java PKI ver3 보안 제공자가 설치되었습니다."); 
			stream.println("=====================================================\n");
			
			Dictionary d = System.getProperties();
			
			stream.println("자바 버전: " + d.get("java.version"));
			stream.println("자바 컴파일러: " + d.get("java.compiler"));
			stream.println("자바 벤더: " + d.get("java.vendor"));
			stream.println("자바 벤더 URL: " + d.get("java.vendor.url"));
			stream.println("자바 설치 디렉토리: " + d.get("java.home"));
			stream.println("자바 클래스 포맷 버전: " +	d.get("java.class.version"));
			stream.println("자바 클래스 경로: " + d.get("java.class.path"));
	
			stream.println("OS 명칭: " + d.get("os.name"));
	
			stream.println("OS 구조: " + d.get("os.arch"));
			stream.println("OS 버전: " + d.get("os.version")+"\n");
	
			stream.println("설치된 보안 제공자:");

			ProviderInfo[] providers = Security2.getProviders();
			for (int i = 0; i < providers.length; i++) {
				ProviderInfo provider= providers[i];

				stream.println("[" + (i + 1) + "] " + provider.getName() + " 버전: " + provider.getVersion());
			}

			// This second listing prints each provider's toString and then every key it holds,
			// which for this class means every "Type.Name" and "Alg.Alias" entry registered in the
			// constructor.
			System.out.println("설치된 보안 제공자:");
		    try {
		      ProviderInfo[] allProviders = Security2.getProviders();

		      for(int i=0; i < allProviders.length; i++) {
		        ProviderInfo p=allProviders[i];
		        System.out.println(p); // call toString().
		        Enumeration e=p.keys();
		        while (e.hasMoreElements()) {
		         	System.out.println("\t"+e.nextElement());
		        }
			  }
		    }
		    catch (Exception e) {
		      System.out.println(e);
		    }
		}
		// Printed in both modes, so even a quiet install emits one empty line.
		System.out.println();
	}
	
	/**
	 * Installs the provider without any license check; the flag only stops this method from
	 * installing twice.
	 */
	public static void initOnce() {
		if(initialized==false) {
			printInfo("mobile",false); // 보안 제공자 설치
			initialized = true;
		}
	}

    /**
     * Takes the license as text, turns it into bytes with str2bin, RSA-decrypts them and stores
     * the decoded fields; returns false on empty input, empty output or any exception.
     */
    public static boolean parseLicense(String licStr) {
    	try{
	        ByteArray encrypted = new ByteArray(licStr);
	        encrypted = encrypted.str2bin();
	        // Empty or unconvertible text yields no bytes, so the method stops before building the
	        // key.
	        if(encrypted.getLength() < 1) {
	            return false;
	        }
	        byte[] encValue = encrypted.getBuffer();
	
	        ByteArray modBy = new ByteArray("00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc771173905b4559");
	        ByteArray expBy = new ByteArray("010001");
	        modBy = modBy.str2bin();
	        expBy = expBy.str2bin();
	        // BigInteger reads the bytes as big-endian two's complement; the leading 00 byte keeps
	        // the modulus positive, and the exponent bytes 01 00 01 give 65537.
	        BigInteger modBi = new BigInteger(modBy.getBuffer());
	        BigInteger expBi = new BigInteger(expBy.getBuffer());
	
	        RSAPublicKey key = new RSAPublicKey(modBi, expBi);
	
	        // The cipher comes from this provider by NAME, so the provider must already be
	        // installed; initialize calls printInfo first for that reason.
	        Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", NAME);
	        cipher.init(2, key); // 복호화 모드
	        // Mode 2 is marked as decryption; with the public key this recovers the license text,
	        // and a wrong key or bad padding throws into the catch below.
	        ByteArray decrypted = new ByteArray(cipher.doFinal(encValue));
	
	        if(decrypted.getLength() < 1) {
	            return false;
	        }
	        String licenseStr = new String(decrypted.getBuffer());
	    
	        // The loop stops one short of the piece count, so eight pieces fill all seven fields,
	        // while seven pieces leave Token as it was.
	        String[] splitted = licenseStr.split("&");

	        for(int i = 0; i < splitted.length - 1; i++) {
	            switch(i) {
	            // 소유자정보
	            case 0 : {
	            	// A piece needs exactly two parts around '='; "OWNER=" splits to one part and
	            	// a value containing '=' to three, and either leaves the field holding any
	            	// earlier value.
	            	String[] result = ((new String(splitted[i].getBytes())).split("="));
	            	if(result.length == 2) {
		            	Owner = result[1];
	            	}
	            	
	            	break;
	            }
	            // 제품라인 정보
	            case 1 : { 
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
		            	Product = result[1];
	            	}
	            	
	            	break;
	            }
	            case 2 : { 
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		String outStr;
	            		// When the key is UTF8_HOST_NAME the value is converted with str2bin and
	            		// decoded as UTF-8 with surrounding whitespace trimmed; any other key
	            		// stores the value as written.
	            		if(result[0].equals(new String("UTF8_HOST_NAME"))){
	            	    	ByteArray hostname = new ByteArray(result[1]);
	            	    	hostname = hostname.str2bin();
	            	    	outStr = new String(hostname.getBuffer(), "UTF-8").trim();
		            	}else {
		            		outStr = result[1];
		            	}
	            		Host = outStr;
	            	}
	            	
	            	break;
	            }
	            case 3 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		IpAddress = result[1]; 
	            	}
	            	
	            	break;
	            }
	            case 4 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		Expiry = result[1];
	            	} 
	            	
	            	break;
	            }
	            case 5 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		LicenseType = result[1];
	            	} 
	            	
	            	break;
	            }
	            case 6 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		Token = result[1];
	            	} 
	            	
	            	break;
	            }
	            }
	        }
            // Success only means decryption and splitting worked; fields left null make
            // verifyLicense throw inside its try and return false.
            return true;
    	}catch (Exception e) {
    		System.out.println(e.toString());
    		return false;
    	}
    }

	/**
	 * Registers entries as "Type.Name" to implementing class, and "Alg.Alias.Type.Alias" to a name
	 * registered under the same type, so an alias resolves only if its target key exists here.
	 */
	public HsjpkiProvider() {
		super(HsjpkiProvider.NAME, HsjpkiProvider.VERSION, HsjpkiProvider.INFO); 
		
		put("MessageDigest.MD5", "com.normerio.hsjpki.crypto.provider.md.MD5");
		put("MessageDigest.SHA-1", "com.normerio.hsjpki.crypto.provider.md.SHA1");
		put("MessageDigest.SHA-256", "com.normerio.hsjpki.crypto.provider.md.SHA256");
		// Aliases let callers ask for SHA1, SHA or SHA256 and receive the SHA-1 or SHA-256
		// implementations.
		put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
		put("Alg.Alias.MessageDigest.SHA", "SHA-1");
		put("Alg.Alias.MessageDigest.SHA256", "SHA-256");
        put("MessageDigest.HAS160", "com.normerio.hsjpki.crypto.provider.md.HAS160");
        put("Alg.Alias.MessageDigest.HAS-160", "HAS160");
		
		put("Signature.MD5WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.MD5withRSA");
		put("Alg.Alias.Signature.MD5/RSA", "MD5WithRSA");
		// Signature aliases also accept dotted object identifiers, so a name taken from an encoded
		// algorithm identifier finds MD5WithRSA, SHA1WithRSA or SHA256WithRSA.
		put("Alg.Alias.Signature.1.2.840.113549.1.1.4", "MD5WithRSA");
		
		put("Signature.SHA1WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.SHA1withRSA");
		put("Signature.SHA256WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.SHA256withRSA");
		put("Signature.SHA1WithKCDSA", "com.normerio.hsjpki.crypto.provider.sha1.Sha1KcdsaSignature");
		put("Signature.SHA256WithKCDSA", "com.normerio.hsjpki.crypto.provider.kcdsa.SHA256withKCDSA");
		
		put("Alg.Alias.Signature.SHA/RSA", "SHA1WithRSA");
		put("Alg.Alias.Signature.SHA-1/RSA", "SHA1WithRSA");
		put("Alg.Alias.Signature.SHA-256/RSA", "SHA256WithRSA");
		put("Alg.Alias.Signature.SHA-1/KCDSA", "SHA1WithKCDSA");
		put("Alg.Alias.Signature.SHA-256/KCDSA", "SHA256WithKCDSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.5", "SHA1WithRSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.11", "SHA256WithRSA");
		put("Alg.Alias.Signature.1.3.14.3.2.29", "SHA1WithRSA");
		
        put("Signature.HAS160WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.HAS160withRSA");
        put("Alg.Alias.Signature.HAS160/RSA", "HAS160WithRSA");
		
		put("KeyPairGenerator.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSAKeyPairGenerator");
		
		put("Cipher.DES", "com.normerio.hsjpki.crypto.provider.cipher.DES");
		put("Cipher.DESede", "com.normerio.hsjpki.crypto.provider.cipher.TripleDES");
		put("Alg.Alias.Cipher.3DES", "DESede");
		put("Alg.Alias.Cipher.TripleDES", "DESede");
		put("Cipher.RC4", "com.normerio.hsjpki.crypto.provider.cipher.RC4");
		put("Cipher.SEED", "com.normerio.hsjpki.crypto.provider.cipher.SEED");
		// This RSA cipher entry is what Cipher2.getInstance resolves for the license decryption in
		// parseLicense and loadLicense.
		put("Cipher.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSACipher");
		put("Cipher.RSA-OAEP", "com.normerio.hsjpki.crypto.provider.rsa.RSAOAEP");
		
		put("Cipher.PBEWithMD5AndDES", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithMD5AndDES");
		put("Alg.Alias.Cipher.PbeWithMD5AndDES_CBC", "PBEWithMD5AndDES");
		
		put("Cipher.PBEWithHAS160AndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithHAS160AndSEED");
		put("Alg.Alias.Cipher.PbeWithHAS160AndSEED_CBC", "PBEWithHAS160AndSEED");
		put("Cipher.PBEWithSHAAnd3DES", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithSHAAnd3DES");
		put("Alg.Alias.Cipher.PbeWithSHAAnd3_KeyTripleDES_CBC", "PBEWithSHAAnd3DES");
		put("Cipher.PBEWithSHAAndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithSHAAndSEED");
		put("Alg.Alias.Cipher.PBEWithSHA1AndSEED", "PBEWithSHAAndSEED");
		put("Alg.Alias.Cipher.PbeWithSHAAndSEED_CBC", "PBEWithSHAAndSEED");
		put("Cipher.PBES2WithSHAAndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBES2WithSHAAndSEED");
		put("Alg.Alias.Cipher.PBES2", "PBES2WithSHAAndSEED");
		put("Alg.Alias.Cipher.PBES2WithSHAAndSEED_CBC", "PBES2WithSHAAndSEED");

		put("KeyGenerator.SEED", "com.normerio.hsjpki.crypto.provider.key.SEEDKeyGenerator");
		put("KeyGenerator.DES", "com.normerio.hsjpki.crypto.provider.key.DESKeyGenerator");
		put("KeyGenerator.DESede", "com.normerio.hsjpki.crypto.provider.key.TripleDESKeyGenerator");
		put("Alg.Alias.KeyGenerator.3DES", "DESede");
		put("Alg.Alias.KeyGenerator.TripleDES", "DESede");
		put("KeyGenerator.PKCS#5", "com.normerio.hsjpki.pki.pkcs.PBKDF2");
		// This alias maps PBKDF2 to the KeyGenerator.PKCS#5 entry.
		put("Alg.Alias.KeyGenerator.PBKDF2", "PKCS#5");
		
		put("KeyFactory.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSAKeyFactory");
		put("KeyFactory.KCDSA", "com.normerio.hsjpki.crypto.provider.core.KcdsaKeyFactory");
		
		put("SecretKeyFactory.DES", "com.normerio.hsjpki.crypto.provider.key.DESKeyFactory");
		// DESede is served by the same factory class as DES.
		put("SecretKeyFactory.DESede", "com.normerio.hsjpki.crypto.provider.key.DESKeyFactory");
		put("Alg.Alias.SecretKeyFactory.3DES", "DESede");
		put("Alg.Alias.SecretKeyFactory.TripleDES", "DESede");
		
		put("SecretKeyFactory.PBE", "com.normerio.hsjpki.pki.pkcs.PKCS5KeyFactory");
		put("Alg.Alias.SecretKeyFactory.PKCS#5", "PBE");

		// The key store type name is case-sensitive as registered: hsjpkiKeyStore.
		put("KeyStore.hsjpkiKeyStore", "com.normerio.hsjpki.crypto.provider.keystore.hsjpkiKeyStore");
		
		put("AlgorithmParameterGenerator.PBE", "com.normerio.hsjpki.crypto.provider.pbe.PBEParameterGenerator");
		put("AlgorithmParameterGenerator.PBES2", "com.normerio.hsjpki.crypto.provider.pbe.PBES2ParameterGenerator");
		put("AlgorithmParameters.PBE", "com.normerio.hsjpki.crypto.provider.pbe.PBEParameters");
		put("AlgorithmParameters.PBES2", "com.normerio.hsjpki.crypto.provider.pbe.PBES2Parameters");
		
		put("Mac.HmacMD5", "com.normerio.hsjpki.crypto.provider.mac.HmacMD5");
		put("Alg.Alias.Mac.HMAC/MD5", "HmacMD5");
		// The canonical name is HmacSHA; HmacSHA1 and the HMAC/ forms are aliases of it.
		put("Mac.HmacSHA", "com.normerio.hsjpki.crypto.provider.mac.HmacSHA1");
		put("Alg.Alias.Mac.HmacSHA1", "HmacSHA");
		put("Alg.Alias.Mac.HMAC/SHA", "HmacSHA");
		put("Alg.Alias.Mac.HMAC/SHA1", "HmacSHA");
        put("Mac.HmacHAS160", "com.normerio.hsjpki.crypto.provider.mac.HmacHAS160");
        put("Alg.Alias.Mac.HMAC/HAS160", "HmacHAS160");
		
		// X.509 with the dot is only an alias of the X509 entry.
		put("CertificateFactory.X509", "com.normerio.hsjpki.pki.x509.X509CertificateFactory");
		put("Alg.Alias.CertificateFactory.X.509", "X509");
	}

	
	///////////////////////////////////////////////////////////////////////////
	// 라이센스 문자열을 받아 라이센스 정보를 분리하고 , 유효성을 검사
	public static void initialize(String mode) {

		// Here mode is the license text itself; installing comes first because parseLicense needs
		// this provider's RSA cipher.
		printInfo(mode, false); // 보안 제공자 설치

		if( !parseLicense(mode) ) { // 라이센스 파라메터 분리처리
			// A fresh instance is built only to obtain the provider name to remove.
			Security2.removeProvider(new HsjpkiProvider().getName());
			throw new RuntimeException(new String("License loading"));
		}

		// Unlike a parse failure, a failed verification or token check removes the provider
		// without throwing, so callers see it only as a missing provider.
		if ( !verifyLicense() )
			Security2.removeProvider(new HsjpkiProvider().getName());
		else {
			// Expiry and Host passed on below are the values left after verifyLicense, which may
			// have replaced Host.
			LicenseManager.setToken(Token);
			//token 은 license 가 발급된 일시 기준의 authentication token
			if (!LicenseManager.verifyToken())
				Security2.removeProvider(new HsjpkiProvider().getName());
			else 
				LicenseManager.setLicenseInfo(Expiry, Host);
		}

	}
	
    // 라이센스 로딩
    public static boolean loadLicense(String licenseName) {
		// Same decryption and field layout as parseLicense, but the encrypted bytes come from
		// LicenseReader already in binary form, so no str2bin step is applied.
		try {
	        byte[] encValue = LicenseReader.readLicense(licenseName);
	        
	        // A null result from the reader means the license could not be read and counts as a
	        // load failure.
	        if(encValue == null) // 가져오기 실패 
	            return false;
	
	        ByteArray modBy = new ByteArray("00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc771173905b4559");
	        ByteArray expBy = new ByteArray("010001");
	        modBy = modBy.str2bin();
	        expBy = expBy.str2bin();
	        BigInteger modBi = new BigInteger(modBy.getBuffer());
	        BigInteger expBi = new BigInteger(expBy.getBuffer());
	
	        RSAPublicKey key = new RSAPublicKey(modBi, expBi);
	
	        Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", NAME);
	        cipher.init(2, key); // 복호화 모드
	        ByteArray decrypted = new ByteArray(cipher.doFinal(encValue));
	
	        if(decrypted.getLength() < 1) {
	            return false;
	        }
	        String licenseStr = new String(decrypted.getBuffer());
	    
	        String[] splitted = licenseStr.split("&");

	        for(int i = 0; i < splitted.length - 1; i++) {
	            switch(i) {
	            case 0 : { // 소유자정보
	            	String[] result = ((new String(splitted[i].getBytes())).split("="));
	            	if(result.length == 2) {
		            	Owner = result[1];
	            	}
	            	break;
	            }
	            case 1 : { // 제품 라인
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
		            	Product = result[1];
	            	}
	            	break;
	            }
	            case 2 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		String outStr;
	            		if(result[0].equals(new String("UTF8_HOST_NAME"))){
	            	    	ByteArray hostname = new ByteArray(result[1]);
	            	    	hostname = hostname.str2bin();
	            	    	outStr = new String(hostname.getBuffer(), "UTF-8").trim();
		            	}else {
		            		outStr = result[1];
		            	}
	            		Host = outStr;
	            	}
	            	break;
	            }
	            case 3 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		IpAddress = result[1]; 
	            	}
	            	break;
	            }
	            case 4 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		Expiry = result[1];
	            	} 
	            	break;
	            }
	            case 5 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		LicenseType = result[1];
	            	} 
	            	break;
	            }
	            case 6 : {
	            	String[] result = (new String(splitted[i].getBytes())).split("=");
	            	if(result.length == 2) {
	            		Token = result[1];
	            	} 
	            	break;
	            }
	            }
	        }
            return true;
    	}catch (Exception e) {
    		// The "lic:" prefix tells this failure apart from the one printed by parseLicense.
    		System.out.println("lic:"+e.toString());
    		return false;
    	}
    }	

	///////////////////////////////////////////////////////////////////////////
	// 실제적으로 파일경로를 받아 라이센스 정보를 분리하고 , 유효성을 검사
	public static void checkLicense(String licensePath) {

		// The provider is installed before anything else, even for the "mobile" path below.
		printInfo(licensePath, false); 
		
		// The exact path "mobile" returns right after installation, with no license loaded or
		// verified.
		if(licensePath.equals("mobile"))
			return;

		// Read, decryption or parse failure removes the provider and throws; the verification
		// steps below only remove it.
		if( !loadLicense(licensePath) ) { // 라이센스 파라메터 분리처리 인증서 오류 
			Security2.removeProvider(new HsjpkiProvider().getName());
			throw new RuntimeException(new String("License loading"));
		}

		if ( !verifyLicense() )
			Security2.removeProvider(new HsjpkiProvider().getName());
		else {
			LicenseManager.setToken(Token);
			//token 은 license 가 발급된 일시 기준의 authentication token
			if (!LicenseManager.verifyToken())
				Security2.removeProvider(new HsjpkiProvider().getName());
			else 
				LicenseManager.setLicenseInfo(Expiry, Host);
		}

	}
    
	////////////////////////////////////////////////////////////////////////
	// 라이센스 유효성 검사
	public static boolean verifyLicense() {
    	// Reads the static fields set by a parse step; any exception, including the ones thrown
    	// here on purpose, ends in the catch and returns false.
    	try{

            // The NIC entries are cast to String below, so LicenseManager must supply address
            // strings.
            Vector vNicResult = LicenseManager.getNicAddresses();

            byte[] bValidIP = IpAddress.getBytes();
            String sValidIP = new String(bValidIP);
            
            // The IP field may list several allowed entries separated by commas.
            String[] sAllowIpgory = sValidIP.split(",");
			Iterator iNicIter = vNicResult.iterator();
			
			// The value 99999999 skips the expiry check; otherwise 235959 is appended to Expiry
			// and compared with the current time through getDayGap, where a negative gap throws
			// and makes the result false.
			if(!Expiry.equals(new String("99999999"))) { //무한대 날짜 
	            String today = DateUtil.getNowDateTime();
	            String expire = new String(String.valueOf(Expiry) + "235959");
		
	            long daygap = DateUtil.getDayGap(today,expire);
	           
	            if (daygap < 0) {
	                throw new RuntimeException(new String("V " + Expiry));
	            }
			}
			
			// The shared LicenseCheck instance receives the license values only in the two
			// fixed-address branches below.
			LicenseCheck chk = LicenseCheck.getInstance();
			
			//// 단독 PC라이센스
			if(IpAddress.equals(new String("0.0.0.0")) && Product.equals(new String("HSJPKI_KWIC"))
					&& Host.equals(new String("TestSystem")) && LicenseType.equals(new String("TemporaryLicense"))) {
				// The first branch needs four exact field values; it stores IP and type, and
				// replaces Host with a fixed display text plus a notice line, which initialize or
				// checkLicense then passes to setLicenseInfo.
				chk.ipAddress = IpAddress;
				Host = "예시테크 솔루션 Embedded JavaPKI";
				String tmpMsg = "\n              다른 용도의 사용을 금합니다.";
				Host = Host+tmpMsg;
				chk.hostName = Host;
				chk.licenseType = LicenseType;
			}
			else if(IpAddress.equals(new String("0.0.0.0")) && Host.equals(new String("TestSystem")) && LicenseType.equals(new String("TemporaryLicense"))) {
				// The second branch drops the product condition and keeps Host unchanged; neither
				// branch compares host names or network addresses.
				chk.ipAddress = IpAddress;
				chk.hostName = Host;
				chk.licenseType = LicenseType;
			}else{
	            // Otherwise the license host must equal the current host name exactly, or a
	            // mismatch throws with both names in the message.
	            String sCurHostName = LicenseManager.getHostName();

	            if(Host != null)
	            {
	            	if(!Host.equals(sCurHostName))
	            		throw new RuntimeException(new String("H [" + Host + "],[" + sCurHostName + "]"));
	            }
	
				
				// Walks the allowed entries in order against one shared NIC iterator, so addresses
				// already consumed for one entry are not rescanned for the next.
				int licenseIPCount = 0;
				
				l1: while(licenseIPCount < sAllowIpgory.length) {
					while(iNicIter.hasNext()) {
						String inetIP = (String)iNicIter.next();
						
						String licenseIP = sAllowIpgory[licenseIPCount]; //라이센스에 적용된 IP패턴(.*포함) , .* 포로 라이센스 적용받을 수 있으므로 이에 대한 검증부분을 삭제해선 안된다.
						
						licenseIP = licenseIP.replaceAll("[ \t]+", "");

						String convertedIP = LicenseManager.convertAddress(inetIP);
						convertedIP = convertedIP.replaceAll("[ \t]+", "");
						
						// An exact match on the raw or converted address accepts the license at
						// once.
						if(inetIP.equals(licenseIP) || convertedIP.equals(licenseIP)){
							//정확한 IP 매칭확인
							return true;
						}
						if(Pattern.matches(licenseIP,inetIP)) {
							//IP 범위 검증시작 172.16.*패턴 검증 : 다음 라이센스 IP 로 진행
							licenseIPCount++;
							continue l1;
						}
					}
					throw new RuntimeException(new String("IP " + sValidIP));
				}
				
				// Reached when every entry matched only as a pattern, so pattern matches alone
				// never accept a license.
				return false;
			}
            // Only the two fixed-address branches reach this line.
            return true;
    	}catch (Exception e) {
    		System.out.println(e.toString());
    		return false;
    	}		
	}


}
