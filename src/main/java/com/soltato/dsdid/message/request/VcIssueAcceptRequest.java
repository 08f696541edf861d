/*
 * Request message carrying a credential type, a Claim, issuer name and image strings, and an
 * encoded accept payload string, each exposed through a plain getter and setter. No constructor is
 * declared, so the inherited operation field keeps whatever DidRootRequest gives it.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.message.DidRootRequest;

public class VcIssueAcceptRequest extends DidRootRequest{
	
	private String credentialType; 
	private Claim claim;
	private String issuerName;
	private String issuserImg;
	/**
	 * Encoded payload kept as an opaque string; nothing in this class encodes or decodes it.
	 */
	private String vcIssueAcceptEncoded;

	public Claim getClaim() {
		return claim;
	}

	public String getCredentialType() {
		return credentialType;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public String getIssuserImg() {
		return issuserImg;
	}

	public String getVcIssueAcceptEncoded() {
		return vcIssueAcceptEncoded;
	}
	
	public void setClaim(Claim claim) {
		this.claim = claim;
	}

	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public void setIssuserImg(String issuserImg) {
		this.issuserImg = issuserImg;
	}

	public void setVcIssueAcceptEncoded(String vcIssueAcceptEncoded) {
		this.vcIssueAcceptEncoded = vcIssueAcceptEncoded;
	}
	
	
}
