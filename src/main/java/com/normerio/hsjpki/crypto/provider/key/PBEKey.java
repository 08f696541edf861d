package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

/**
 * PBE 키(패스워드)
 */
public class PBEKey implements SecretKey {
  private char[] chars;

  /**
   * Creates a PBE key from the given PBE key specification.
   * @param keySpec the PBE key specification
   */
  public PBEKey(PBEKeySpec keySpec) { this.chars = keySpec.getPassword(); }

  /**
   * Creates a PBE key from a password string.
   * @param passwd the password
   */
  public PBEKey(String passwd) { this.chars = passwd.toCharArray(); }

  /**
   * Creates a PBE key from a character array.
   * The character array is not cloned.
   * @param chars the password character array
   */
  public PBEKey(char[] chars) { this.chars = chars; }

  /**
   * Returns the password.
   * @return the password
   */
  public char[] getPassword() { return chars; }

  /**
   * Returns the standard name of the algorithm for this key.
   * @return the name of the algorithm as a String (RAW)
   */
  @Override
  public String getAlgorithm() { return "RAW"; }

  /**
   * Returns the name of the encoding format for this key.
   * @return getEncoded() 메소드로 키 데이타 반환가능 여부 반환("PBE")
   */
  @Override
  public String getFormat() { return "PBE"; }

  /**
   * Returns the key in its primary encoding format.
   * @return the encoded key
   */
  @Override
  public byte[] getEncoded() {
    byte[] res = new byte[chars.length];
    for (int i=0; i<chars.length; i++) res[i] = (byte)chars[i];
    return res;
  }

}
