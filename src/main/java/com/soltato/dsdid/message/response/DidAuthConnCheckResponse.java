/*
 * Response carrying one encrypted message string, held in a package-private field that code in the
 * same package may also access directly.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class DidAuthConnCheckResponse extends DidRootResponse{
	String encryptMessage;

	public String getEncryptMessage() {
		return encryptMessage;
	}

	public void setEncryptMessage(String encryptMessage) {
		this.encryptMessage = encryptMessage;
	}
}
