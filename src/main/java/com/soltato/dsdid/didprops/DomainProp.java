/*
 * A JSON string member stored under the "domain" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;

public final class DomainProp extends JsonString {

    public DomainProp() {
        super(DidProps.NAME_DOMAIN);
    }
}
