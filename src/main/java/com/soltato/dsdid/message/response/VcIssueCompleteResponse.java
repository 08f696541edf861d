/*
 * Response carrying four strings, the did, the vcId, an encoded complete payload and the
 * verifiable credential, each with a plain getter and setter and no further logic.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcIssueCompleteResponse extends DidRootResponse{

	private String did;
	private String vcId;
	private String vcIssueCompleteEncoded;
	/**
	 * Credential held as a string; this class neither parses nor checks it.
	 */
	private String verifiableCredential;
	
	
	public String getDid() {
		return did;
	}
	public String getVcId() {
		return vcId;
	}

	public String getVcIssueCompleteEncoded() {
		return vcIssueCompleteEncoded;
	}
	public String getVerifiableCredential() {
		return verifiableCredential;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setVcId(String vcId) {
		this.vcId = vcId;
	}
	public void setVcIssueCompleteEncoded(String vcIssueCompleteEncoded) {
		this.vcIssueCompleteEncoded = vcIssueCompleteEncoded;
	}
	public void setVerifiableCredential(String verifiableCredential) {
		this.verifiableCredential = verifiableCredential;
	}

			
}
