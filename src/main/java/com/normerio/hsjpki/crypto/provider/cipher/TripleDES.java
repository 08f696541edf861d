/*
 * Wraps a TripleDESEngine in the common buffering, padding and mode-selection logic.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import cipher.TripleDESEngine;

/**
 * TripleDES 암호화 엔진입니다.
 */
public class TripleDES extends BlockCipher {
  public TripleDES() { 
    super(new TripleDESEngine());
  }
}
