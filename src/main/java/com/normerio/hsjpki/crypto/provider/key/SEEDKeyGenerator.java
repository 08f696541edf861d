package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * SEED 블록 암호화 키 생성기 (128비트 고정)
 */
public class SEEDKeyGenerator extends KeyGeneratorSpi {

  public SecureRandom random;

  /**
   * Creates a SEEDKeyGenerator object.
   */
  public SEEDKeyGenerator() { random = new SecureRandom(); }

  /**
   * Initializes this key generator for a certain keysize, using a default parameter set
   * and the given source of randomness.
   *
   * @param keysize the keysize (128 only)
   * @param random the source of randomness
   */
  @Override
  public void init(int keysize, SecureRandom random) {
    if (keysize==128) { this.init(random); }
    else throw new RuntimeException("이 알고리즘은 "+keysize+" 비트 키 크기를 지원하지 않습니다.");
  }

  /**
   * Initializes this key generator for a certain keysize, using the
   * specified parameter set and the specified source of randomness.
   *
   * @param params the key generation parameters
   * @param random the source of randomness
   *
   * @exception InvalidAlgorithmParameterException if the given parameters
   * are inappropriate for this key generator
   */
  @Override
  public void init(AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidAlgorithmParameterException {
    throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
  }

  /**
   * Initializes this key generator, using a default parameter set and the
   * given source of randomness.
   *
   * @param random the source of randomness
   */
  @Override
  public void init( SecureRandom random ) { this.random = random; }

  /**
   * Generates a secret key.
   *
   * @return the new key
   */
  @Override
  public SecretKey generateKey() {
    byte[] raw = new byte[16];
    random.nextBytes(raw);
    return new RawSecretKey(raw, "SEED");
  }

}
