/*
 * Builds and reads the ASN.1 plain-text messages of a certificate registration exchange.
 * buildCertRequest makes the request; parseRegistKey and parseCertAndRegistKey read replies whose
 * first entry is a status and second a payload, storing the status and, when it is non-zero, the
 * server's error text. parseCertAndRegistKey checks the server certificate against its MAC,
 * creates a session key and nonce kept in fields for the getters, and returns them packed and
 * encrypted with that certificate. Failures are printed and rethrown with a prefixed message.
 */
package com.normerio.network;

import errors.ErrorFormatter;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.Mac;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class RegistrationMessage {

	public byte[] certBytes = null;
	public int status = -1;
	public byte[] certRequest = null;
	public String errorMessage = null;
	public byte[] sessionKey = null;
	public byte[] nonce = null;
	
	public RegistrationMessage() {}
	
	public String getError() {
		return errorMessage;
	}
	
	/**
	 * Compares contents: the same reference or both null is true, one null or differing lengths
	 * false, otherwise byte by byte, stopping at the first mismatch.
	 */
	public final boolean bytesEqual(byte[] in1, byte[] in2)
    {
		if(in1 == in2)
			return true;
	
		if(in1 == null)
			return false;
	
		if(in2 == null)
			return false;
	
		if(in1.length != in2.length)
			return false;
	    
		for(int i=0; i<in1.length; i++)
		{
			if(in1[i]!=in2[i])
				return false;
		}
	
		return true;
    }
	
	public byte[] buildCertRequest() throws Exception
	{
		UtilPlainText ptext = new UtilPlainText();
		
		try {

			// The request is a two-entry plain text, a fixed tag then the request string, encoded
			// to ASN.1 bytes.
			ptext.add("A");
			ptext.add("REQ CERT");
	    	
			return ptext.toASN1Object().getBuffer();
		}
		catch(Error e){
			System.out.println("ERROR : MakeSMMessage. makeCertReq Error  :::" + e.toString());
			throw new Error("PlainText 작성중 오류가 발생하였습니다." + e.toString());
		}
		catch(Exception e){
			System.out.println("ERROR : MakeSMMessage. makeCertReq Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
	}
	
	public byte[] parseRegistKey(byte[] in) throws Exception
	{
		UtilPlainText ptext = new UtilPlainText();
		
		try {
			
			ptext.fromASN1Object(new ByteArray(in));
	    	
			// The reply must hold exactly two entries: an int status and a byte payload.
			if(ptext.count() != 2)
			{
				System.out.println("ERROR : parseRegistKey error. count != 2:" + ptext.count());
				throw new Exception("parseRegistKey error. count != 2:" + ptext.count());
			}
	    	
			status = ptext.getInt(0);
			byte[] outb = ptext.getBytes(1);
	    	
			if(status != 0) {
				errorMessage = new String(outb);
				System.out.println("ERROR : " + "Server sended error:" + errorMessage);
				throw new Exception("Server sended error:" + errorMessage);
			}
			return outb;
		}
		catch(Error e){
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Error  :::" + e.toString());
			throw new Error("Parsing 중 오류가 발생하였습니다." + e.toString());
		}
		catch(Exception e){
			
			// The server-error exception thrown above is caught here too, so callers see it with
			// the prefix while errorMessage keeps the raw text.
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Exception  :::" + e.toString());
			throw new Exception("Parsing 중 오류가 발생하였습니다." + e.toString());
		}
	}
	
	public byte[] parseCertAndRegistKey(byte[] data, String codeNo) throws Exception
	{
		UtilPlainText ptext = new UtilPlainText();
		UtilCert certUtil = new UtilCert();
		
		try {
			
			ptext.fromASN1Object(new ByteArray(data));
	    	
			if(ptext.count() != 2)
			{
				System.out.println("ERROR : parseCertAndRegistKey error. count != 2:" + ptext.count());
				throw new Exception("parseCertAndRegistKey error. count != 2:" + ptext.count());
			}
	    	
			status = ptext.getInt(0);
			byte[] outb = ptext.getBytes(1);
	    	
			if(status != 0)
			{
				errorMessage = new String(outb);
				System.out.println("ERROR : " + "Server sended error:" + errorMessage);
				throw new Exception("Server sended error:" + errorMessage);
			}
	    	
			// On success the payload is itself an encoded plain text with three entries: data,
			// server certificate and that certificate's MAC.
			ptext.clear();
			ptext.fromASN1Object(new ByteArray(outb));
			
			if(ptext.count() != 3) {
				System.out.println("ERROR : parseCertAndRegistKey error. ServerCertResponse count != 3:" + ptext.count());
				throw new Exception("parseCertAndRegistKey error. ServerCertResponse count != 3:" + ptext.count());
			}
			
			byte[] dataB64Str = ptext.getBytes(0);
			byte[] serverCertBA = ptext.getBytes(1);
			byte[] serverCertHmacBA = ptext.getBytes(2);
			
			// The MAC is recomputed over the certificate with a password-based key and must match
			// byte for byte before the certificate is used.
			Mac mac2 = Mac.getInstance("HmacSHA", "hsjpki");
			mac2.init(new PBEKey("MAC_KEY_PLACEHOLDER"));
			byte[] serverCertMAC = mac2.doFinal(serverCertBA);
	    	
			if(!bytesEqual(serverCertMAC , serverCertHmacBA)) {
				System.out.println("Server Certificate verify error(MAC)");
				throw new Exception("Server Certificate verify error(MAC)");
			}
			
			// 세션키와 논스 생성.
			sessionKey = HSJUtil.getRandom(16);
			HSJUtil.getRandom(100);
			nonce = HSJUtil.getRandom(16);
			
			// The outgoing plain text has four entries in this order: data, codeNo, session key,
			// nonce.
			ptext.clear();
			ptext.add(dataB64Str);
			ptext.add(codeNo);
			// 대칭키(세션키)
			ptext.add(sessionKey);
			
			
			ptext.add(nonce);
			
			byte[] encryptedData = ptext.toASN1Object().getBuffer();
			
			// The server certificate is loaded into certUtil, which then encrypts the packed
			// entries.
			certUtil.parseCertData(serverCertBA);
			
			return certUtil.encryptWithCert(encryptedData);
		}
		catch(Error e){
			
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Error  :::" + e.toString());
			throw new Error("Parsing 중 오류가 발생하였습니다." + e.toString());
		}
		catch(Exception e){
			
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Exception  :::" + e.toString());
			throw new Exception("Parsing 중 오류가 발생하였습니다." + e.toString());
		}
	}
	
	public byte[] getNonce() {
		return nonce;
	}
	
	public int getStatus() {
		return status;
	}
	
	public byte[] getSessionKey() {
		return sessionKey;
	}
	
	public byte[] getCertRequest() {
		return certRequest;
	}
	
}
