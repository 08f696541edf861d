/*
 * Response carrying a Claim, the did and vcDid strings, an encoded accept payload and an accept
 * flag, all through plain accessors.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.message.DidRootResponse;

public class VcIssueAcceptResponse extends DidRootResponse{
	
	private Claim claim;
	private String did;
	/**
	 * Defaults to false, so a response whose setter is never called reports the issue as not
	 * accepted.
	 */
	private boolean isIssueAccept;
	private String vcDid;
	private String vcIssueAcceptEncoded;
	
	
	public Claim getClaim() {
		return claim;
	}
	public String getDid() {
		return did;
	}
	public String getVcDid() {
		return vcDid;
	}
	public String getVcIssueAcceptEncoded() {
		return vcIssueAcceptEncoded;
	}
	/**
	 * The is-getter pairs with setIssueAccept, so the bean property is named issueAccept, not the
	 * field name.
	 */
	public boolean isIssueAccept() {
		return isIssueAccept;
	}
	public void setClaim(Claim claim) {
		this.claim = claim;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setIssueAccept(boolean isIssueAccept) {
		this.isIssueAccept = isIssueAccept;
	}
	public void setVcDid(String vcDid) {
		this.vcDid = vcDid;
	}
	public void setVcIssueAcceptEncoded(String vcIssueAcceptEncoded) {
		this.vcIssueAcceptEncoded = vcIssueAcceptEncoded;
	}

	
	

	
}
