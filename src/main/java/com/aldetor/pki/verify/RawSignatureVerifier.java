package com.aldetor.pki.verify;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.normerio.hsjpki.toolkit.HSJUtil;

public final class RawSignatureVerifier {
	public CertHashVerifier verifier = new CertHashVerifier();
	
	public boolean verifyHex(byte[] certByte, String plain, byte[] signature) throws Exception {
		ByteArray ba = new ByteArray();
		ba.setBuffer(plain);
		byte[] buff = ba.str2bin().getBuffer();
		return verifier.verify(certByte, buff, signature);
	}
	
	public boolean verify(byte[] certByte, byte[] plain, byte[] signature) throws Exception {
		return verifier.verify(certByte, plain, signature);
	}
	
	public boolean verifyBase64(byte[] certByte, String plainBase64, byte[] signature) throws Exception {
		byte[] plainByte = HSJUtil.decodeB64(plainBase64);
		return verifier.verify(certByte, plainByte, signature);
	}
}
