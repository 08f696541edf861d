package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.Serializable;

/**
 * RAW 비밀키(binary code 상태로 저장)
 */
public class RawSecretKey implements SecretKey, Serializable {
  private byte[] key;
  private String algorithm;

  /**
   * Creates a secret key from the given secret key specification.
   * @param keySpec the secret key specification
   */
  public RawSecretKey(SecretKeySpec keySpec) {
    byte[] pass = keySpec.getEncoded();
    this.key = new byte[pass.length];
    System.arraycopy(pass, 0, this.key, 0, pass.length);
    this.algorithm = keySpec.getFormat();
  }

  /**
   * Creates a secret key with the given data
   * @param passwd key data
   * @param offset start index of data
   * @param length length of data
   * @param algorithm algorithm symbol of key
   */
  public RawSecretKey(byte[] passwd, int offset, int length, String algorithm) {
    key = new byte[length];
    System.arraycopy(passwd, offset, key, 0, length);
    this.algorithm = algorithm;
  }

  public RawSecretKey(byte[] passwd, String algorithm) {
    key = new byte[passwd.length];
    System.arraycopy(passwd, 0, key, 0, passwd.length);
    this.algorithm = algorithm;
  }

  /**
   * Returns the standard name of the algorithm for this key.
   * @return the name of the algorithm as a String (raw type)
   */
  @Override
  public String getAlgorithm() { return "RAW"; }

  /**
   * Returns the name of the encoding format for this key.
   * @return getEncoded() 메소드로 키 데이타 반환가능 여부 반환(input param의 format 값)
   */
  @Override
  public String getFormat() { return algorithm; }

  /**
   * Returns the key in its primary encoding format.
   * @return clone of encoded key
   */
  @Override
  public byte[] getEncoded() { return (byte[])key.clone(); }

  public void destroy() {
    if (key != null) ByteArrayUtil.clear(key);
    algorithm = null;
  }

}
