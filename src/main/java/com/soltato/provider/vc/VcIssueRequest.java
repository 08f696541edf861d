/*
 * Extends DidRootRequest with a policy name and a string-to-string claim map. setClaim keeps the
 * caller's map itself, so later changes to it show through getClaim.
 */
package com.soltato.provider.vc;

import java.util.Map;

public class VcIssueRequest extends DidRootRequest {
    private String policyName;
    private Map<String, String> claim;

    public Map<String, String> getClaim() {
        return claim;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setClaim(Map<String, String> claim) {
        this.claim = claim;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }
}
