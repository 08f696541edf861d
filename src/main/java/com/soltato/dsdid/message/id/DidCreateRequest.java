/*
 * Create request carrying a DidDocument; the constructor sets the inherited operation to Create
 * after the base constructor runs, so every instance is tagged as a create.
 */
package com.soltato.dsdid.message.id;

import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.message.DidRootRequest;

import kr.re.etri.did.message.ProtocolType;

/**
 * DID 생성 요청 (kr.re.etri.did.message.id.DidCreateRequest 와 같고 문서는 DidDocument)
 */
public class DidCreateRequest extends DidRootRequest {
    public DidDocument document;

    public DidCreateRequest() {
        super();
        super.operation = ProtocolType.Create;
    }

    public DidDocument getDocument() { return document; }

    public void setDocument(DidDocument document) { this.document = document; }
}
