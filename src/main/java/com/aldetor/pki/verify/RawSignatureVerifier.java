/*
 * Checks a signature over data given as encoded text, raw bytes or Base64. Each entry point
 * decodes its data to bytes and calls verifySignature, which Base64-encodes the signature and
 * passes it with the certificate bytes to UtilCert.verifyWithCertB64.
 */
package com.aldetor.pki.verify;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJUtil;

public final class RawSignatureVerifier {
	public CertHashVerifier verifier = new CertHashVerifier();
	
	public boolean verifyHex(byte[] certByte, String plain, byte[] signature) throws Exception {
		ByteArray ba = new ByteArray();
		// The string is loaded into ByteArray and converted to bytes with str2bin.
		ba.setBuffer(plain);
		byte[] buff = ba.str2bin().getBuffer();
		return verifySignature(certByte, buff, signature);
	}
	
	public boolean verify(byte[] certByte, byte[] plain, byte[] signature) throws Exception {
		return verifySignature(certByte, plain, signature);
	}
	
	public boolean verifyBase64(byte[] certByte, String plainBase64, byte[] signature) throws Exception {
		byte[] plainByte = HSJUtil.decodeB64(plainBase64);
		return verifySignature(certByte, plainByte, signature);
	}

	// 인증서의 공개키로 원문에 대한 서명값을 검증한다.
	private boolean verifySignature(byte[] certByte, byte[] plain, byte[] signature) throws Exception {
		// A new UtilCert is made for each call, so calls share no state.
		return new UtilCert().verifyWithCertB64(HSJUtil.encodeB64(signature), plain, certByte);
	}
}
