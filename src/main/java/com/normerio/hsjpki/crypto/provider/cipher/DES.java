/*
 * Binds the shared block-cipher buffering and mode logic to a DES engine.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import cipher.DESEngine;

public class DES extends BlockCipher {
  public DES() { 
    super(new DESEngine());
  }
}
