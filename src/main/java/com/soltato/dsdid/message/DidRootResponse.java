package com.soltato.dsdid.message;

import kr.re.etri.did.message.RootResponse;

/**
 * DID 응답 메시지의 공통 필드. kr.re.etri.did.message.RootResponse 에 더해
 * 결과를 resultCode / resultMsg 로 싣고 sessionId 를 가진다.
 */
public class DidRootResponse extends RootResponse {
    protected Integer resultCode;
    protected String resultMsg;
    protected byte[] sessionId;

    public Integer getResultCode() { return resultCode; }
    public String getResultMsg() { return resultMsg; }
    public byte[] getSessionId() { return sessionId; }

    public void setResultCode(Integer resultCode) { this.resultCode = resultCode; }
    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }
    public void setSessionId(byte[] sessionId) { this.sessionId = sessionId; }
}
