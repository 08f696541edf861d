/*
 * Response carrying three strings, the did, the vcId and an encoded present-complete payload, with
 * plain accessors; it declares no constructor, so the inherited operation is whatever the parent
 * sets.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcPresentCompleteResponse extends DidRootResponse{

	private String did;
	private String vcId;
	private String vcPresentCompleteEncoded;
	
	
	public String getDid() {
		return did;
	}
	public String getVcId() {
		return vcId;
	}
	public String getVcPresentCompleteEncoded() {
		return vcPresentCompleteEncoded;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setVcId(String vcId) {
		this.vcId = vcId;
	}
	public void setVcPresentCompleteEncoded(String vcPresentCompleteEncoded) {
		this.vcPresentCompleteEncoded = vcPresentCompleteEncoded;
	}
	

	
	
	
}
