/*
 * Mutable bean of request fields shared by subclasses such as VcIssueRequest: an id, a nonce, an
 * operation name, a public key id, a session id, a signature and a transaction id.
 */
package com.soltato.provider.vc;

public class DidRootRequest {
    private String id;
    private byte[] nonce;
    /**
     * Protected, unlike the other fields, so subclasses can assign the operation directly.
     */
    protected String operation;
    private String publicKeyId;
    private byte[] sessionId;
    private byte[] signature;
    private String tid;

    public String getId() {
        return id;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public String getOperation() {
        return operation;
    }

    public String getPublicKeyId() {
        return publicKeyId;
    }

    public byte[] getSessionId() {
        return sessionId;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getTid() { return tid; }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to that array show
     * through getNonce; setSessionId and setSignature behave the same way.
     */
    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPublicKeyId(String publicKeyId) {
        this.publicKeyId = publicKeyId;
    }

    public void setSessionId(byte[] sessionId) { this.sessionId = sessionId; }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
