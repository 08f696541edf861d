/*
 * Static helpers for Diffie-Hellman key exchange and related crypto, with no state shared between
 * calls. A party makes a DH key pair from fixed or given p and g. It then rebuilds the peer's
 * public key from y, p and g with remakePublicKey, and makeSecretKey derives the shared AES key.
 * encrypt and decrypt take raw AES key bytes, hex-encode the text before AES and carry the
 * ciphertext as Base64Url. The remaining methods do ECDSA signing over UTF-8 strings, hex
 * conversion and SHA-256 hashing.
 */
package com.soltato.dsdid.didauth;

import com.soltato.dsdid.utils.Base64Url;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DHUtils {

  public DHUtils() { }


  /**
   * DiffieHellman KeyPair 생성
   * 
   * DHParams에 등록된 2048비트 p값과 g값 기반으로 생성
   */
  public static KeyPair makeKeyPair() {
    KeyPair kp = null;
    try {
      // p and g come from DHParams. The "BC" provider must be registered, or getInstance fails and
      // the cause is rethrown inside an IllegalStateException.
      DHParameterSpec dhSpec = new DHParameterSpec(DHParams.getP(), DHParams.getG());
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH", "BC");
      kpg.initialize(dhSpec, new SecureRandom());
      kp = kpg.generateKeyPair();

    } catch (Exception e) {
      throw new IllegalStateException("DH key pair generation failed", e);
    }
    return kp;
  }


  /**
   * DiffieHellman KeyPair 생성
   * 
   * 사용자가 지정한 p값과 g값 기반으로 생성 prime과 generator는 Hex값
   */
  public static KeyPair makeKeyPair(String prime, String generator) {
    KeyPair kp = null;
    try {
      // Both strings are parsed as base 16, so "17" means 23, and a non-hex string throws
      // NumberFormatException, which is wrapped below.
      BigInteger p = new BigInteger(prime, 16);
      BigInteger g = new BigInteger(generator, 16);
      DHParameterSpec dhSpec = new DHParameterSpec(p, g);
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH", "BC");
      kpg.initialize(dhSpec, new SecureRandom());
      kp = kpg.generateKeyPair();

    } catch (Exception e) {
      throw new IllegalStateException("DH key pair generation failed", e);
    }
    return kp;
  }


  /**
   * DiffieHellman KeyPair 생성
   * 
   * 사용자가 지정한 p값과 g값 기반으로 생성
   */
  public static KeyPair makeKeyPair(BigInteger prime, BigInteger generator) {
    KeyPair kp = null;
    try {
      DHParameterSpec dhSpec = new DHParameterSpec(prime, generator);
      // No provider is named here, unlike the other two overloads, so the default DH provider is
      // used.
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH");
      kpg.initialize(dhSpec, new SecureRandom());
      kp = kpg.generateKeyPair();
    } catch (Exception e) {
      throw new IllegalStateException("DH key pair generation failed", e);
    }
    return kp;
  }


  /**
   * Byte array -> Hex값 변환
   */
  public static String byteArrayToHex(byte[] ba) {
    // Null or empty input gives null rather than "".
    if (ba == null || ba.length == 0) {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    for (byte b : ba) {
      // %02x prints a byte as its unsigned two-digit value, so -1 becomes "ff" and 10 becomes
      // "0a".
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }


  /**
   * byte[] key로 간편 대칭 암호화 복호화
   */
  public static String decrypt(String data, byte[] key) {
    try {
      SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);

      // Reverses encrypt by going from Base64Url to ciphertext, then through AES to hex text, then
      // through toByteArray back to the original UTF-8 bytes. Any failure, such as a wrong key, is
      // printed and null is returned.
      byte[] b = Base64Url.decode(data);
      byte[] decrypted = cipher.doFinal(b);
      String decryptedPlainText = new String(decrypted, "UTF-8");

      return new String(toByteArray(decryptedPlainText), "UTF-8");

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * byte[] key로 간편 대칭 암호화 함수
   */
  public static String encrypt(String data, byte[] key) {
    try {

      // The plaintext's UTF-8 bytes are hex-encoded before encryption, so "A" becomes "41" and the
      // cipher sees two bytes. Empty data makes this null, the next getBytes throws, and the
      // method returns null.
      String terminatedKey = byteArrayToHex(data.getBytes("UTF-8"));

      SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

      byte[] encrypted = cipher.doFinal(terminatedKey.getBytes("UTF-8"));
      return Base64Url.encode(encrypted);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Diffie Hellman 키교환용 KeyAgreement 객체 생성
   */
  public static KeyAgreement makeKeyAgreement(KeyPair kp) {
    KeyAgreement ka = null;
    try {
      ka = KeyAgreement.getInstance("DH");
      // A failure here is only printed, so null is returned and makeSecretKey then throws on the
      // null agreement.
      ka.init(kp.getPrivate());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ka;
  }


  /**
   * Diffie Hellman 키교환용 SecretKey 생성
   */
  public static SecretKey makeSecretKey(KeyPair kp, PublicKey pk) throws Exception {
    KeyAgreement ka = makeKeyAgreement(kp);
    // true marks this as the single, last phase of a two-party exchange. The peer key must share
    // this pair's p and g.
    ka.doPhase(pk, true);
    return ka.generateSecret("AES");
  }


  /**
   * Diffie Hellman Public Key 생성
   */
  public static PublicKey remakePublicKey(BigInteger y, BigInteger prime, BigInteger generator)
      throws Exception {
    KeyFactory keyFactory = KeyFactory.getInstance("DH");
    PublicKey pbKey = keyFactory.generatePublic(new DHPublicKeySpec(y, prime, generator));

    // DiffieHellman Public Key 반환
    return pbKey;
  }


  /**
   * ECC 서명 생성
   */
  public static byte[] sign(String signatureString, PrivateKey pk) throws Exception {
    // The key must be an EC private key, and both sides must use the identical string.
    Signature sig = Signature.getInstance("SHA256withECDSA");
    sig.initSign(pk);
    sig.update(signatureString.getBytes("UTF-8"));
    return sig.sign();
  }


  /**
   * byte[] 변환
   */
  public static byte[] toByteArray(String string) {
    // Each pair of hex digits makes one byte, so "4a" gives (4<<4)+10 = 74, and an odd length
    // makes charAt(i + 1) throw.
    byte[] bytes = new byte[string.length() / 2];
    for (int i = 0; i < string.length(); i += 2) {
      bytes[i / 2] =
          (byte) ((Character.digit(string.charAt(i), 16) << 4)
              + Character.digit(string.charAt(i + 1), 16));
    }
    return bytes;
  }


  /**
   * sha256 HASH 함수
   */
  public static String toSha256(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      md.update(str.getBytes());

      byte[] byteData = md.digest();
      // The 32-byte digest comes back as 64 lowercase hex characters.
      return DHUtils.byteArrayToHex(byteData);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * ECC 서명 검증
   */
  public static boolean verify(String signatureString, byte[] signature, PublicKey pk)
      throws Exception {

    Signature sig = Signature.getInstance("SHA256withECDSA");
    // A non-EC public key makes initVerify throw, while a mismatched signature returns false.
    sig.initVerify(pk);
    sig.update(signatureString.getBytes("UTF-8"));
    return sig.verify(signature);
  }

}
