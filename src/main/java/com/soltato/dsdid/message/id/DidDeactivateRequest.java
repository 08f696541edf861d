/*
 * Deactivate request with no payload beyond the inherited fields; construction tags it with the
 * Deactivate operation.
 */
package com.soltato.dsdid.message.id;

import com.soltato.dsdid.message.DidRootRequest;

import kr.re.etri.did.message.ProtocolType;

/**
 * DID 폐기 요청 (kr.re.etri.did.message.id.DidDeactivateRequest 와 같다)
 */
public class DidDeactivateRequest extends DidRootRequest {
    public DidDeactivateRequest() {
        super();
        super.operation = ProtocolType.Deactivate;
    }
}
