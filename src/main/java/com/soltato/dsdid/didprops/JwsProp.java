/*
 * A JSON string member stored under the "jws" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;

public final class JwsProp extends JsonString {

    public JwsProp() {
        super(DidProps.NAME_JWS);
    }
}
