/*
 * A JSON string member stored under the "issuer" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;

public final class IssuerProp extends JsonString {

    public IssuerProp() {
        super(DidProps.NAME_ISSUER);
    }
}
