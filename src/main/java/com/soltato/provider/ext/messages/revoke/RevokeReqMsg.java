/*
 * Credential request that adds one "vcid" string member, with getter and setter, to what
 * RootReqMsg provides.
 */
package com.soltato.provider.ext.messages.revoke;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.provider.ext.messages.RootReqMsg;

public class RevokeReqMsg extends RootReqMsg {
  private final JsonString vcid = new JsonString("vcid");

  public String getVcid() {
    return vcid.value();
  }

  public void setVcid(String vcid) {
    this.vcid.value(vcid);
  }
}
