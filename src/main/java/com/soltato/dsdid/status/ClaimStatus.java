/*
 * A claim's status record with an id, a current status and a reason, each a named JSON member
 * reached through plain getters and setters.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;

public class ClaimStatus extends JsonObject {
    /**
     * The id is serialized through IdProp rather than a named JsonString.
     */
    private IdProp id = new IdProp();
    private JsonString currentStatus = new JsonString("currentStatus");
    private JsonString statusReason = new JsonString("statusReason");
    /**
     * The status strings that other classes write and compare against.
     */
    public static String CURRENT_STATUS_VALID   = "valid";
    public static String CURRENT_STATUS_REVOKED = "revoked";

    public ClaimStatus() {}

    public String getId() { return (id.value()); }
    public void setId(String id) { this.id.value(id); }

    public String getCurrentStatus() { return (currentStatus.value()); }
    public void setCurrentStatus(String currentStatus) { this.currentStatus.value(currentStatus); }

    public String getStatusReason() { return (statusReason.value()); }
    public void setStatusReason(String statusReason) { this.statusReason.value(statusReason); }
}
