/*
 * Request message carrying a policy name and a Claim; toString prints both, using Claim's own
 * toString for the claim part, and leaves out the inherited fields.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.message.DidRootRequest;

public class VcIssuePrepareRequest extends DidRootRequest{
	
	private String policyName;
	private Claim claim;
	
	public Claim getClaim() {
		return claim;
	}
	public String getPolicyName() {
		return policyName;
	}
	public void setClaim(Claim claim) {
		this.claim = claim;
	}
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	
	@Override
	public String toString() {
		return "VcIssueRegRequest [policyName=" + policyName + ", claim=" + claim + "]";
	}
	

	
}
