/*
 * Holds one publicKey entry of a DID document as a JsonObject whose members are found by
 * reflection, so the field order here (id, type, controller, publicKeyBase58) is the order they
 * are written. Each getter and setter only passes through to that member's value.
 */
package com.soltato.dsdid.diddoc.pubkey;

import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;

/**
 * did document 의 publicKey 항목 (id, type, controller, publicKeyBase58)
 */
public class DidPublicKeyPrimitive extends JsonObject {
    private IdProp id = new IdProp();
    private JsonString type = new JsonString(DidProps.NAME_TYPE);
    private JsonString controller = new JsonString(DidProps.NAME_CONTROLLER);
    /**
     * Holds the key already Base58-encoded; DidPublicKey converts raw bytes to and from this
     * string.
     */
    private JsonString publicKeyBase58 = new JsonString(DidProps.NAME_PUBLICKEY_BASE58);

    public String getId() {
        return id.value();
    }

    public void setId(String arg_id) {
        id.value(arg_id);
    }

    public String getType() {
        return type.value();
    }

    public void setType(String arg_type) {
        type.value(arg_type);
    }

    public String getController() {
        return controller.value();
    }

    public void setController(String arg_controller) {
        controller.value(arg_controller);
    }

    /**
     * Base58 로 인코딩된 공개키 문자열
     */
    public String getPublicKeyString() {
        return publicKeyBase58.value();
    }

    public void setPublicKeyString(String arg_publicKey) {
        publicKeyBase58.value(arg_publicKey);
    }
}
