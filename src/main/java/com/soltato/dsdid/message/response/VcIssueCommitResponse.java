/*
 * Response that adds no fields; it carries only what DidRootResponse defines.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;

public class VcIssueCommitResponse extends DidRootResponse{

	
}
