/*
 * Request message carrying two strings, an encoded registration payload and a verifiable
 * credential, with plain accessors; it declares no constructor, so the inherited operation is left
 * as the parent sets it.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;

public class VcRegistrationAcceptRequest extends DidRootRequest{
	
	private String vcRegistrationEncoded;
	private String verifiableCredential;
	
	
	public String getVcRegistrationEncoded() {
		return vcRegistrationEncoded;
	}


	public String getVerifiableCredential() {
		return verifiableCredential;
	}


	public void setVcRegistrationEncoded(String vcRegistrationEncoded) {
		this.vcRegistrationEncoded = vcRegistrationEncoded;
	}


	public void setVerifiableCredential(String verifiableCredential) {
		this.verifiableCredential = verifiableCredential;
	}

	
	

}
