package com.soltato.dsdid.message;

import kr.re.etri.did.message.RootRequest;

/**
 * DID 요청 메시지의 공통 필드. kr.re.etri.did.message.RootRequest 에 sessionId 를 더한다.
 */
public class DidRootRequest extends RootRequest {
    protected byte[] sessionId;

    public byte[] getSessionId() { return sessionId; }

    public void setSessionId(byte[] sessionId) { this.sessionId = sessionId; }
}
