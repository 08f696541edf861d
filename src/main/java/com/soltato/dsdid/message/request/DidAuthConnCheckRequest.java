/*
 * Request message carrying a service code and an encrypted message string, with plain getters and
 * setters; its constructor does not assign the inherited operation field.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;

public class DidAuthConnCheckRequest extends DidRootRequest{
	private String serviceCode;
	private String encryptMessage;

	
	public DidAuthConnCheckRequest() {
		
	}

	public String getEncryptMessage() {
		return encryptMessage;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setEncryptMessage(String encryptMessage) {
		this.encryptMessage = encryptMessage;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	

	
	
}
