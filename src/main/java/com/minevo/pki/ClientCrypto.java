package com.minevo.pki;

import com.normerio.hsjpki.process.E2ECryptoProcess;

/**
 * 통신메세지에 대한 클라이언트 암복호 처리
 */

public class ClientCrypto extends E2ECryptoProcess {
	@Override
	public String decryptData(String arg0, String arg1) {
		return super.decryptData(arg0, arg1);
	}

	@Override
	public String encryptData(String arg0, String arg1) {
		return super.encryptData(arg0, arg1);
	}

	@Override
	public String getClientID() {
		return super.getClientID();
	}

	@Override
	public void setIsDebug(boolean arg0) {
		super.setIsDebug(arg0);
	}
}
