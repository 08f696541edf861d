/*
 * Typed JSON member that stores an EmployMentClaimInfo object under a caller-given JSON name.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.JsonMember;

public class EmployMentClaimInfoHolder extends JsonMember<EmployMentClaimInfo> {
    public EmployMentClaimInfoHolder(Class<EmployMentClaimInfo> valueClass, String jsonName) {
        super(valueClass, jsonName);
    }
}
