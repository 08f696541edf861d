/*
 * A JSON string member stored under the "verificationMethod" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;

public final class VerificationMethodProp extends JsonString {

    public VerificationMethodProp() {
        super(DidProps.NAME_VERIFICATION_METHOD);
    }
}
