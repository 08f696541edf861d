/*
 * Request for the read operation; adds no fields to the inherited ones.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;

public class DidResolverReadRequest extends DidRootRequest{
	
	public DidResolverReadRequest() {
		this.operation = "read";
	}
}
