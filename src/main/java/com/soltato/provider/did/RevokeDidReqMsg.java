/*
 * Signed message holding one string member built with the key "did", set at construction and
 * exposed as getId and setId.
 */
package com.soltato.provider.did;

import com.soltato.dsdid.json.member.JsonString;

public class RevokeDidReqMsg extends AbstractSignableObject {
    private JsonString id = new JsonString("did");

    public RevokeDidReqMsg(String id) {
        setId(id);
    }

    public String getId() {
        return id.value();
    }

    public void setId(String id) {
        this.id.value(id);
    }
}
