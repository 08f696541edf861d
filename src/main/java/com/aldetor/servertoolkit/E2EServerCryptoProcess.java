/*
 * Exposes E2ECryptoProcess under this package. Every override only calls the parent, so key
 * handling, encryption, decryption and error codes behave exactly as the parent defines them.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.process.E2ECryptoProcess;

public class E2EServerCryptoProcess extends E2ECryptoProcess {
	@Override
	public void setCurrentKeyByte(byte[] keyBytes) {
		// The key bytes go to the parent unchanged, and getCurrentKeyByte below returns whatever
		// the parent keeps.
		super.setCurrentKeyByte(keyBytes);
	}
	
	@Override
	public byte[] getCurrentKeyByte() {
		return super.getCurrentKeyByte();
	}
	
	@Override
	public String getClientID() {
		return super.getClientID();
	}
	
	@Override
	public String decryptData(String encDataStr, String encKeyStr) {
		return super.decryptData(encDataStr, encKeyStr);
	}
	
	@Override
	public String encryptData(String plainDataStr, String encKeyStr) {
		return super.encryptData(plainDataStr, encKeyStr);
	}
	
	@Override
	public int getErrorCode() {
		return super.getErrorCode();
	}
	
	@Override
	public void setIsDebug(boolean isDebug) {
		super.setIsDebug(isDebug);
	}
}
