/*
 * Request message carrying a single vcId string; toString prints only that field, not the
 * inherited ones.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;

public class VcIssueCommitRequest extends DidRootRequest{

	private String vcId;
	
	@Override
	public String toString() {
		return "VcStatusRegRequest [vcId=" + vcId + "]";
	}

	public String getVcId() {
		return vcId;
	}

	public void setVcId(String vcId) {
		this.vcId = vcId;
	}

	

	
	
}
