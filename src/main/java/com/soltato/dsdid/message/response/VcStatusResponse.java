/*
 * Response carrying a status string and a VcRevoke object side by side, with plain accessors;
 * nothing here ties the status value to the revoke object.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.data.VcRevoke;
import com.soltato.dsdid.message.DidRootResponse;

public class VcStatusResponse extends DidRootResponse{

	
	private VcRevoke vcRevoke;
	private String vcStatus;
	

	public VcRevoke getVcRevoke() {
		return vcRevoke;
	}


	public String getVcStatus() {
		return vcStatus;
	}


	public void setVcRevoke(VcRevoke vcRevoke) {
		this.vcRevoke = vcRevoke;
	}


	public void setVcStatus(String vcStatus) {
		this.vcStatus = vcStatus;
	}







}
