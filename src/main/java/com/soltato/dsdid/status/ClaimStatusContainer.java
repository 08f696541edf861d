/*
 * Stores one ClaimStatus under the JSON key claim; get and set just forward to the inherited value
 * accessors.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.json.JsonMember;

public class ClaimStatusContainer extends JsonMember<ClaimStatus> implements ClaimStatusContainable {

	public ClaimStatusContainer() {
		super(ClaimStatus.class, "claim");
	}

	public ClaimStatus get() {
		return (value());
	}

	public void set(ClaimStatus status) {
		value(status);
	}
	
}
