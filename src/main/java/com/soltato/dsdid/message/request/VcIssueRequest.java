/*
 * Request message pairing a policy name with a Claim; it has the same fields as the prepare
 * request and a toString that shows both but no inherited field.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.message.DidRootRequest;

public class VcIssueRequest extends DidRootRequest{
	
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
		return "VcIssueRequest [policyName=" + policyName + ", claim=" + claim + "]";
	}
	

	
}
