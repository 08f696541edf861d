/*
 * A JSON date member stored under the "created" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonDate;

public final class CreatedDate extends JsonDate {

    public CreatedDate() {
        super(DidProps.NAME_CREATED);
    }
}
