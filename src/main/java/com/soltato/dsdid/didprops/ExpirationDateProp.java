/*
 * A JSON date member stored under the "expirationDate" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonDate;

public final class ExpirationDateProp extends JsonDate {

    public ExpirationDateProp() {
        super(DidProps.NAME_EXPIRATION_DATE);
    }
}
