/*
 * Signed message carrying three string members, built with the keys "uniqueId", "did" and
 * "encKey", each read and written through a getter and setter; signing and verification come from
 * AbstractSignableObject.
 */
package com.soltato.provider.did;

import com.soltato.dsdid.json.member.JsonString;

public class DidBackupReqMsg extends AbstractSignableObject {
    private JsonString uniqueId = new JsonString("uniqueId");
    private JsonString did = new JsonString("did");
    private JsonString encKey = new JsonString("encKey");

    /**
     * Leaves all three members unset, so fill them before calling sign.
     */
    public DidBackupReqMsg() {

    }

    public String getDid() {
        return did.value();
    }

    public String getEncKey() {
        return encKey.value();
    }

    public String getUniqueId() {
        return uniqueId.value();
    }

    public void setDid(String did) {
        this.did.value(did);
    }

    public void setEncKey(String encKey) {
        this.encKey.value(encKey);
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId.value(uniqueId);
    }
}
