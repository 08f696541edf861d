/*
 * Employment credential subject that nests an EmployMentClaimInfo object under the JSON name
 * claim; the getter and setter pass the whole object through the holder.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.CredentialSubject;

public class EmployMentCredentialSubject  extends CredentialSubject {
    private EmployMentClaimInfoHolder claimInfoHolder = new EmployMentClaimInfoHolder(EmployMentClaimInfo.class, "claim");
    
    /**
     * @return the claim info
     */
    public EmployMentClaimInfo getEmployMentClaimInfo() {
        return claimInfoHolder.value();
    }

    /**
     * @param claiminfo the claim info to set
     */
    public void setEmployMentClaimInfo(EmployMentClaimInfo claiminfo) {
        this.claimInfoHolder.value(claiminfo);
    }
}
