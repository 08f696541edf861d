/*
 * Response carrying a did, an encoded present payload, a vpString and an acceptance flag, each
 * through plain accessors.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcPresentResponse extends DidRootResponse{
	
	private String did;
	/**
	 * Primitive flag that defaults to false; the is-getter and setter keep the field's spelling,
	 * so the bean property is named vcPresentApccept.
	 */
	private boolean isVcPresentApccept;
	private String vcPresentEncoded;
	private String vpString;
	
	
	public String getDid() {
		return did;
	}
	public String getVcPresentEncoded() {
		return vcPresentEncoded;
	}
	public String getVpString() {
		return vpString;
	}
	public boolean isVcPresentApccept() {
		return isVcPresentApccept;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setVcPresentApccept(boolean isVcPresentApccept) {
		this.isVcPresentApccept = isVcPresentApccept;
	}
	public void setVcPresentEncoded(String vcPresentEncoded) {
		this.vcPresentEncoded = vcPresentEncoded;
	}
	public void setVpString(String vpString) {
		this.vpString = vpString;
	}
	
	
	
	
	



	

	

	
}
