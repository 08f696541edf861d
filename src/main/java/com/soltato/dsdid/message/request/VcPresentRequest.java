/*
 * Request message carrying a credential type, the spName and spImg strings, and an encoded present
 * payload, all held as plain strings with getters and setters.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;

public class VcPresentRequest extends DidRootRequest{
	
	private String credentialType; 
	private String spImg;
	private String spName;
	/**
	 * Encoded payload kept as an opaque string; no encoding or decoding happens in this class.
	 */
	private String vcPresentEncoded;
	
	
	public String getCredentialType() {
		return credentialType;
	}


	public String getSpImg() {
		return spImg;
	}


	public String getSpName() {
		return spName;
	}


	public String getVcPresentEncoded() {
		return vcPresentEncoded;
	}


	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}


	public void setSpImg(String spImg) {
		this.spImg = spImg;
	}


	public void setSpName(String spName) {
		this.spName = spName;
	}


	public void setVcPresentEncoded(String vcPresentEncoded) {
		this.vcPresentEncoded = vcPresentEncoded;
	}

	
	

}
