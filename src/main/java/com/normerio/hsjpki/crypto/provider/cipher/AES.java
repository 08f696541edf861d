/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the key and IV
 * stored by init. init must run before encrypt or decrypt. Each call builds a fresh Cipher, so no
 * cipher state is carried between calls.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 암복호화. 키 길이(16/24/32 바이트)에 따라 AES-128/192/256 이 된다.
 */
public class AES {
  public byte[] key;
  public byte[] iv;

  public void init(byte[] key, byte[] iv) {
    this.key = key;
    this.iv = iv;
  }

  public byte[] encrypt(byte[] data) throws Exception {
    return crypt(Cipher.ENCRYPT_MODE, data);
  }

  public byte[] decrypt(byte[] data) throws Exception {
    return crypt(Cipher.DECRYPT_MODE, data);
  }

  private byte[] crypt(int opmode, byte[] data) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(opmode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }
}
