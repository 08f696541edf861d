/*
 * A JSON date member stored under the "issuanceDate" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonDate;

public final class IssuanceDateProp extends JsonDate {

    public IssuanceDateProp() {
        super(DidProps.NAME_ISSUANCE_DATE);
    }
}
