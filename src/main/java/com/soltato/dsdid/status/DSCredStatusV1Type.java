/*
 * A type list preset to the single value DSCredentialStatus1.0.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.didprops.Types;

public class DSCredStatusV1Type extends Types {
    public DSCredStatusV1Type() {
        add("DSCredentialStatus1.0");
    }
}
