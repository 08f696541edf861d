/*
 * Read request with no payload of its own; construction tags it with the Read operation.
 */
package com.soltato.dsdid.message.id;

import com.soltato.dsdid.message.DidRootRequest;

import kr.re.etri.did.message.ProtocolType;

/**
 * DID 조회 요청 (kr.re.etri.did.message.id.DidReadRequest 와 같다)
 */
public class DidReadRequest extends DidRootRequest {
    public DidReadRequest() {
        super();
        super.operation = ProtocolType.Read;
    }
}
