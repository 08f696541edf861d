/*
 * A credential status JSON object that holds an id member and a types list.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.value.JsonObject;

public class CredentialStatus extends JsonObject {

    private IdProp idMember = new IdProp();
    private Types types = new Types();

    /**
     * Appends the type to the list; repeated calls add more entries.
     */
    public void addType(String arg_type) {
        types.add(arg_type);
    }

    public String getId() {
        return idMember.value();
    }

    public Types getType() {
        return types;
    }

    public void setId(String arg_id) {
        idMember.value(arg_id);
    }

    public int sizeType() {
        return types.size();
    }
}
