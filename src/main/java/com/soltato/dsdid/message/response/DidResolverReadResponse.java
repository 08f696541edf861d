/*
 * Response for the read operation that carries a DidDocument; toString prints the document through
 * its own toString together with the operation, resultCode and resultMsg inherited from
 * DidRootResponse.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.message.DidRootResponse;

public class DidResolverReadResponse extends DidRootResponse {
	private DidDocument document;

	@Override
	public String toString() {
		return "DidResolverReadResponse{" + "document=" + this.document 
				+ ", operation='" + this.operation + '\'' + ", resultCode=" + this.resultCode + ", resultMsg='" + this.resultMsg + '\'' + '}';
	}
	
	public DidResolverReadResponse() {
		this.operation = "read";
	}

	public DidDocument getDocument() {
		return this.document;
	}

	public void setDocument(DidDocument document) {
		this.document = document;
	}


}
