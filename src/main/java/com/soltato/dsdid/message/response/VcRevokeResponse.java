/*
 * Response that adds no fields, carrying only what DidRootResponse defines.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcRevokeResponse extends DidRootResponse{
	
	

	
}
