/*
 * Wraps a SEEDEngine in the common buffering, padding and mode-selection logic.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import cipher.SEEDEngine;

/**
 * SEED 암호화 엔진입니다.
 */
public class SEED extends BlockCipher {
  public SEED() { 
    super(new SEEDEngine());
  }

}
