/*
 * Carries a DID string, a challenge byte array and an fcmMessage string; the fields are
 * package-private, so same-package code can reach them without the accessors.
 */
package com.soltato.dsdid.data;

public class DidAuthInfo {
    String did;
    byte[] challenge;
    String fcmMessage;

    /**
     * Returns the stored array itself, not a copy, so writes to it change this object.
     */
    public byte[] getChallenge() {
        return challenge;
    }

    public String getDid() {
        return did;
    }

    public String getFcmMessage() {
        return fcmMessage;
    }

    public void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFcmMessage(String fcmMessage) {
        this.fcmMessage = fcmMessage;
    }
}
