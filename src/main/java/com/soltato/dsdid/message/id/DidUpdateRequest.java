/*
 * Update request carrying the replacement DidDocument; the constructor sets the inherited
 * operation to Update once the base constructor has run, so each instance is tagged as an update.
 */
package com.soltato.dsdid.message.id;

import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.message.DidRootRequest;

import kr.re.etri.did.message.ProtocolType;

/**
 * DID 갱신 요청 (kr.re.etri.did.message.id.DidUpdateRequest 와 같고 문서는 DidDocument)
 */
public class DidUpdateRequest extends DidRootRequest {
    public DidDocument document;

    public DidUpdateRequest() {
        super();
        super.operation = ProtocolType.Update;
    }

    public DidDocument getDocument() { return document; }

    public void setDocument(DidDocument document) { this.document = document; }
}
