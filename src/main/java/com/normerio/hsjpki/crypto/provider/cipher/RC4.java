/*
 * Wraps an RC4Engine in the common buffering, padding and mode-selection logic.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import cipher.RC4Engine;

/**
 * RC4 암호화 엔진입니다.
 */
public class RC4 extends BlockCipher {

  public RC4() { 
    super(new RC4Engine());
  }

}
