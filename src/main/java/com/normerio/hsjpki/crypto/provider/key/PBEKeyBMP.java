package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

/**
 * BMP 인코딩을 적용한 PBE 키(패스워드)
 */
public class PBEKeyBMP implements SecretKey {
  private char[] chars;

  /**
   * Creates a BMPPBE key from the given PBE key specification.
   * @param keySpec the PBE key specification
   */
  public PBEKeyBMP(PBEKeySpec keySpec) { this.chars = keySpec.getPassword(); }

  /**
   * Creates a BMPPBE key from a password string.
   * @param passwd the password
   */
  public PBEKeyBMP(String passwd) { this.chars = passwd.toCharArray(); }
  public PBEKeyBMP(char[] chars) { this.chars = chars; }

  /**
   * Returns a BMP-encoded password
   * @param passwd the array of characters to encode
   * @return bytes, two per char, high byte first, followed by two zero bytes
   */
  public final static byte[] encodeBMP(char[] passwd) {
    // convert javas UCS-2 to 16-bit BMPString
    byte[] bmpBytes = new byte[(passwd.length+1)*2];
    for (int i=0; i<passwd.length; i++) {
      bmpBytes[i*2]   = (byte)(passwd[i] >>> 8);
      bmpBytes[i*2 + 1] = (byte)passwd[i];
    }
    return bmpBytes;
  }

  /**
   * Returns the password.
   * @return the password
   */
  public char[] getPassword() { return chars; }

  /**
   * Returns the standard name of the algorithm for this key.
   * @return the name of the algorithm as a String (RAW_BMP)
   */
  @Override
  public String getAlgorithm() { return "RAW_BMP"; }

  /**
   * Returns the name of the encoding format for this key.
   * @return getEncoded() 메소드로 키 데이타 반환가능 여부 반환(pbe)
   */
  @Override
  public String getFormat() { return "PBE"; }

  /**
   * Returns the key in its primary encoding format.
   * @return the encoded key
   */
  @Override
  public final byte[] getEncoded() { return encodeBMP(chars); }

}
