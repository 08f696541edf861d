/*
 * Credential request that adds three string members, built with the keys "id", "uniqueId" and
 * "policyName", to the context, tid and proof inherited from RootReqMsg; each has a plain getter
 * and setter.
 */
package com.soltato.provider.ext.messages.issue;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.provider.ext.messages.RootReqMsg;

public class IssueReqMsg extends RootReqMsg {
  private final JsonString id = new JsonString("id");
  private final JsonString uniqueId = new JsonString("uniqueId");
  private final JsonString policyName = new JsonString("policyName");

  public String getId() {
    return id.value();
  }

  public String getPolicyName() {
    return policyName.value();
  }

  public String getUniqueId() {
    return uniqueId.value();
  }

  public void setId(String id) {
    this.id.value(id);
  }

  public void setPolicyName(String policyName) {
    this.policyName.value(policyName);
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId.value(uniqueId);
  }
}
