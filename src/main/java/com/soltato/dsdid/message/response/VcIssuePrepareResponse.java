/*
 * Response that adds one string, the verifiable credential, to the inherited fields, with a plain
 * getter and setter.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcIssuePrepareResponse extends DidRootResponse{
	
	private String verifiableCredential;

	public String getVerifiableCredential() {
		return verifiableCredential;
	}

	public void setVerifiableCredential(String verifiableCredential) {
		this.verifiableCredential = verifiableCredential;
	}

	
}
