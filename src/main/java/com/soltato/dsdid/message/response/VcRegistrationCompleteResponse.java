/*
 * Response carrying three strings, the did, the vcId and an encoded registration-complete payload,
 * through plain getters and setters; it mirrors the present-complete response with a different
 * payload field.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcRegistrationCompleteResponse extends DidRootResponse{
	
	private String did;
	private String vcId;
	private String vcRegistrationCompleteEncoded;
	
	
	public String getDid() {
		return did;
	}
	public String getVcId() {
		return vcId;
	}

	public String getVcRegistrationCompleteEncoded() {
		return vcRegistrationCompleteEncoded;
	}

	public void setDid(String did) {
		this.did = did;
	}
	public void setVcId(String vcId) {
		this.vcId = vcId;
	}

	public void setVcRegistrationCompleteEncoded(String vcRegistrationCompleteEncoded) {
		this.vcRegistrationCompleteEncoded = vcRegistrationCompleteEncoded;
	}

	
}
