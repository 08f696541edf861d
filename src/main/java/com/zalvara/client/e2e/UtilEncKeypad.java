/*
 * Encrypts a keypad input string into a CMS enveloped-data message for a recipient certificate.
 * The result is returned as a numeric code from 0 to 5. On success the encoded message is stored
 * in one field; on failure a fixed message tagged KEYPAD001 to KEYPAD005 is stored in another.
 * Callers check the code, then read getEncData or getError. The main method installs a provider
 * from a license file, encrypts a sample PIN for a certificate read from disk, then verifies a
 * fixed Base64 message and prints its content.
 */
package com.zalvara.client.e2e;

import com.normerio.hsjpki.toolkit.HSJRFC3852;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.servertoolkit.HSJProvider;

public class UtilEncKeypad
{
	/**
	 * This is written only on success and never cleared. After a failure it still holds the
	 * previous result.
	 */
	public String encryptedData = "";
	public String errorMessage = "";
	
	public static void main (String[] args)
	{
		System.out.println("hi");
		String pin = "12345678901234567890ABCDEFGZ";
	
		String lic = "/Users/user/Downloads/HSJPKI_TestSystem_0.0.0.0.lic";
		byte[] cert_der = null;
		String cert_str = "";
		
		String signCert = "/Volumes/WORK/PROJECT/Vendor/Customer@201307/SERVER/KeyPadDec/WebContent/WEB-INF/vendor_keydec_conf/signCert.der";
		String signPri = "/Volumes/WORK/PROJECT/Vendor/Customer@201307/SERVER/KeyPadDec/WebContent/WEB-INF/vendor_keydec_conf/signPri.key";
		
		try {
			HSJProvider.installProvider(lic);
			
			byte[] signCert_encode = null;
			
			signCert_encode = HSJUtil.readFile(signCert);
			byte[] signPri_encode = HSJUtil.readFile(signPri);
			
			cert_der = signCert_encode;
			cert_str = HSJUtil.bin2str(cert_der);
			
			UtilEncKeypad u = new UtilEncKeypad();
			// Hex text (encoding 1 means Base64, per encData) is passed with the last two
			// arguments as 1; a nonzero code ends main after printing the error.
			int nRet = u.encData(pin, cert_str, 1, 1, 1);
			
			if( nRet != 0 ) {
				System.out.println("ERROR:" + u.getError());
				return;
			}
			
			String orgEnc = u.getEncData();
			
			System.out.println("ENC(" + orgEnc.length() + ")=[" + orgEnc + "]");
			
			byte[] signedData = HSJUtil.decodeB64("MIIB0QYJKoZIhvcNAQcDoIIBwjCCAb4CAQAxggF6MIIBdgIBADBeMFcxCzAJBgNVBAYTAmtyMRAwDgYDVQQKDAd5ZXNzaWduMRUwEwYDVQQLDAxBY2NyZWRpdGVkQ0ExHzAdBgNVBAMMFnllc3NpZ25DQS1UZXN0IENsYXNzIDECAz3McTANBgkqhkiG9w0BAQEFAASCAQApO6wc1wPGeTCsZk2eUwED8zVyh/HRwIWBmEuIex86nuLo6K4XRUDmXupx3/3VPjORCn57o2mDuXgi9cedzaW6EYBBylyqdeO4Vxusd7YG7EjJLXqN7DW0dSzjI8MjH0w8d9uveQCECeErFei1WkPUGgiQLMzcXVgMaBfhEkJPjl7t2qCFQMRr3JYaXnTav28sJIb9Fxn/VBMQHLmJgFmx4CGuIzOEjmlGkl3DjS9SDuaulsbLbHezKj2aQIPeHZ4ESBDXOtMJ0hHKqvKHTF1BtvYz5MgMkXN+tDjSc0/tm53w5ND2QAUY2HTuAwKjU4TIMQ4x/ALRCBuvFQUA6QvhMDsGCSqGSIb3DQEHATAcBggqgxqMmkQBBAQQmEoOIckQbjmIXRuGtvDSf4AQllJp9e2YGYievvX4eCP0Zg==");
			
			HSJRFC3852 v = new HSJRFC3852();
			// Passes the fixed message, the private key bytes and a password to verify. The
			// printed content comes from getContent afterwards.
			v.verify(signedData, signPri_encode, "<KEY_PASSWORD>");
			
			byte[] retVal = v.getContent();
			String strContent = new String(retVal);
			
			System.out.println("strContent=[" + strContent + "]");
			
		} catch(Exception  ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 on success. Otherwise: 1 when reading the certificate throws (a null cert
	 * included), 2 when it decodes to null or under 1000 bytes, 3 for null or empty input, 4 when
	 * enveloping fails, 5 when encoding fails.
	 */
	public int encData(String strInput, String cert, int encoding, int padType, int type)
	{
		int ret = 0;
		
		byte[] cert_der, cms;
		this.errorMessage = "";
		
		// 1.certificate 검사.
		try {
			// A DER certificate starts with the SEQUENCE tag 0x30, so hex text such as "3082..."
			// begins with "30". Base64 of DER begins with "MI" and takes the other branch.
			if( cert.startsWith("30" )) // hex
				cert_der = HSJUtil.str2bin(cert);
			else
				cert_der = HSJUtil.decodeB64(cert);
		} catch (Exception ex) {
			this.errorMessage = "키패드 입력 정보 암호화 중 오류입니다.(KEYPAD001)";
			return 1;
		}
		
		// The certificate is checked before the input, so a 900-byte certificate yields 2 even if
		// the input is also empty.
		if( cert_der == null || cert_der.length < 1000 ) {
			this.errorMessage = "키패드 입력 정보 암호화 중 오류입니다.(KEYPAD002)";
			return 2;
		}
		
		if( strInput == null || strInput.length() < 1 ) {
			this.errorMessage = "키패드 입력 정보 암호화 중 오류입니다.(KEYPAD003)";
			return 3;
		}
		
		// String.getBytes uses the platform default charset, so the bytes depend on where this
		// runs.
		byte[] strInput_byte = strInput.getBytes();

		String strEncData = null;
		HSJRFC3852 c = new HSJRFC3852();
		try {
			cms = c.genEnvelopedData(cert_der, strInput_byte, 0);
		} catch (Exception e) {
			
			System.out.println("NEO_KEY004:ERR:" + e.toString());
			this.errorMessage = "키패드 입력 정보 암호화 중 오류입니다.(KEYPAD004)";
			return 4;
		}
		
		try {
			// 1 selects Base64, anything else hex
			if( encoding == 1 )
				strEncData = HSJUtil.encodeB64(cms);
			else
				strEncData = HSJUtil.bin2str(cms);
		} catch (Exception e) {
			this.errorMessage = "키패드 입력 정보 암호화 중 오류입니다.(KEYPAD005)";
			return 5;
		}
		
		// Reached only after every step succeeds, so the stored output always matches a 0 return.
		this.encryptedData = strEncData;
		return ret;
	}
	
	public String getEncData()
	{
		return this.encryptedData;
	}
	
	public String getError()
	{
		return this.errorMessage;		
	}
}
