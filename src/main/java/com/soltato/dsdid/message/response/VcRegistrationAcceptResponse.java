/*
 * Response carrying a did, an encoded registration payload, a verifiable credential string and a
 * registration-accept flag, each through plain accessors.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcRegistrationAcceptResponse extends DidRootResponse{
	
	private String did;
	/**
	 * Defaults to false until setRegAccept is called; isRegAccept and setRegAccept expose it as
	 * the bean property regAccept.
	 */
	private boolean isRegAccept;
	private String vcRegistrationEncoded;
	private String verifiableCredential;
	
	
	public String getDid() {
		return did;
	}
	public String getVcRegistrationEncoded() {
		return vcRegistrationEncoded;
	}

	public String getVerifiableCredential() {
		return verifiableCredential;
	}

	public boolean isRegAccept() {
		return isRegAccept;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setRegAccept(boolean isRegAccept) {
		this.isRegAccept = isRegAccept;
	}
	public void setVcRegistrationEncoded(String vcRegistrationEncoded) {
		this.vcRegistrationEncoded = vcRegistrationEncoded;
	}
	public void setVerifiableCredential(String verifiableCredential) {
		this.verifiableCredential = verifiableCredential;
	}
		
	
	
}
