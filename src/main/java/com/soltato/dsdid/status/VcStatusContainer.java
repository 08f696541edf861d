/*
 * Serializes a list of VcStatusInfo entries as a JSON array under the key verifiableCredential.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.json.member.JsonArrayList;

public class VcStatusContainer extends JsonArrayList<VcStatusInfo>  implements VcStatusContainable {

    public VcStatusContainer() {
        super(VcStatusInfo.class, "verifiableCredential");
    }

}
