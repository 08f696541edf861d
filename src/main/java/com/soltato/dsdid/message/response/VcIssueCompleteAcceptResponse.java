/*
 * Response carrying a Claim, the did and vcDid strings, an encoded complete-accept payload and a
 * complete-accept flag, laid out like the accept response with renamed members.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.message.DidRootResponse;

public class VcIssueCompleteAcceptResponse extends DidRootResponse{
	private Claim claim;
	private String did;
	/**
	 * Defaults to false until setIssueCompleteAccept is called, so an unset response reads as not
	 * accepted.
	 */
	private boolean isIssueCompleteAccept;
	private String vcDid;
	private String vcIssueCompleteAcceptEncoded;
	
	
	public Claim getClaim() {
		return claim;
	}
	public String getDid() {
		return did;
	}
	public String getVcDid() {
		return vcDid;
	}
	public String getVcIssueCompleteAcceptEncoded() {
		return vcIssueCompleteAcceptEncoded;
	}
	/**
	 * The is-getter and its matching setter expose the bean property issueCompleteAccept.
	 */
	public boolean isIssueCompleteAccept() {
		return isIssueCompleteAccept;
	}
	public void setClaim(Claim claim) {
		this.claim = claim;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setIssueCompleteAccept(boolean isIssueCompleteAccept) {
		this.isIssueCompleteAccept = isIssueCompleteAccept;
	}
	public void setVcDid(String vcDid) {
		this.vcDid = vcDid;
	}
	public void setVcIssueCompleteAcceptEncoded(String vcIssueCompleteAcceptEncoded) {
		this.vcIssueCompleteAcceptEncoded = vcIssueCompleteAcceptEncoded;
	}

	
	
	
	
	
	
	
}
