/*
 * Wraps one mutable KcdsaAsn1Params reference read through getKey; the no-argument constructor
 * leaves it null until setKey is called.
 */
package com.normerio.hsjpki.crypto.provider.core;

/**
 * KeyHolder 객체이다
 */

public class KeyHolder {

  private KcdsaAsn1Params key;

  public KeyHolder() {
  }

  public KeyHolder(KcdsaAsn1Params key) {
    this.key = key;
  }

  public void setKey(KcdsaAsn1Params key) {
    this.key = key;
  }

  public KcdsaAsn1Params getKey() {
    return key;
  }
}
