/*
 * The abstract base for credential subject objects, which carry only an id member.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.value.JsonObject;

public abstract class CredentialSubject extends JsonObject {

    private IdProp idMember = new IdProp();

    public String getId() {
        return idMember.value();
    }

    public void setId(String arg_id) {
        idMember.value(arg_id);
    }
}
