/*
 * Subclasses E2ECryptoProcess for message encryption, decryption, the client ID and the debug
 * switch; each override only forwards to the parent, so the behaviour is the inherited one.
 */
package com.minevo.pki;

import com.normerio.hsjpki.process.E2ECryptoProcess;

/**
 * 통신메세지에 대한 클라이언트 암복호 처리
 */

public class ClientCrypto extends E2ECryptoProcess {
	@Override
	public String decryptData(String strEncData, String charSet) {
		return super.decryptData(strEncData, charSet);
	}

	@Override
	public String encryptData(String inputData, String charSet) {
		return super.encryptData(inputData, charSet);
	}

	@Override
	public String getClientID() {
		return super.getClientID();
	}

	@Override
	public void setIsDebug(boolean isDebug) {
		super.setIsDebug(isDebug);
	}
}
