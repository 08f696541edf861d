/*
 * Plain holder of one policy string, protected so subclasses can assign it directly.
 */
package com.soltato.provider.ext.claim;

public class RootClaim {
  protected String policy;

  public String getPolicy() {
    return policy;
  }

  public void setPolicy(String policy) {
    this.policy = policy;
  }
}
