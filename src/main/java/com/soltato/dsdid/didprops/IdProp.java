/*
 * A JSON string member stored under the "id" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;

public final class IdProp extends JsonString  {

    public IdProp() {
        super(DidProps.NAME_ID);
    }
}
