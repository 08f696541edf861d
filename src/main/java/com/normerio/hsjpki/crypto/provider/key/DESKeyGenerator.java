package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * DES 키 생성기
 */
public class DESKeyGenerator extends KeyGeneratorSpi {

  // 패리티 비트마스크
  public static byte[] PARITY_BITS = {0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80};

  public SecureRandom random;

  /**
   * Generates a secret key.
   *
   * @return the new key
   */
  @Override
  public SecretKey generateKey() {
    if (random==null) random = new SecureRandom();
    byte[] raw = new byte[8];
    do {
      random.nextBytes(raw);
      setParity(raw, 0);
    } while (isWeakKey(raw));
    return new RawSecretKey(raw, "DES");
  }

  /**
   * Creates a key generator object.
   */
  public DESKeyGenerator() { this.random = new SecureRandom(); }

  /**
   * Initializes this key generator for a certain keysize, using a default parameter set
   * and the given source of randomness. The keysize is ignored.
   *
   * @param keySize the keysize
   * @param random the source of randomness
   */
  @Override
  public void init(int keySize, SecureRandom random) { this.random = random; }

  /**
   * Initializes this key generator for a certain keysize, using the
   * specified parameter set and the specified source of randomness.
   *
   * @param params the key generation parameters
   * @param random the source of randomness
   *
   * @exception InvalidAlgorithmParameterException if the given parameters are inappropriate for this key generator
   */
  @Override
  public void init(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
    throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
  }

  /**
   * Initializes this key generator, using a default parameter set and the
   * given source of randomness.
   *
   * @param random the source of randomness
   */
  @Override
  public void init(SecureRandom random) { this.random = random; }

  /**
   * Sets a key's parity bits.
   *
   */
  public static void setParity(byte[] tmpBuffer, int offset) {
    // set the parity bits
    for (int i = 0; i < 8; i++) {
      int parity = 0;
      for (int k = 0; k < PARITY_BITS.length; k++)
        if ((tmpBuffer[i + offset] & PARITY_BITS[k]) == PARITY_BITS[k])
          parity++;

      if ((parity & 1) > 0)
        tmpBuffer[i + offset] &= (byte) 0xfe;
      else
        tmpBuffer[i + offset] |= (byte) 0x1;
    }
  }
  /**
   * check for weak keys
   * @param raw DES key material
   * @return true if key is weak
   */
  public final boolean isWeakKey(byte[] raw) {
    int k1 = (raw[0] & 0xfe) << 8 | raw[1] & 0xfe;
    int k2 = (raw[2] & 0xfe) << 8 | raw[3] & 0xfe;
    int k3 = (raw[4] & 0xfe) << 8 | raw[5] & 0xfe;
    int k4 = (raw[6] & 0xfe) << 8 | raw[7] & 0xfe;

    if ((k1==0 || k1==0xFEFE) &&
        (k2==0 || k2==0xFEFE) &&
        (k3==0 || k3==0xFEFE) &&
        (k4==0 || k4==0xFEFE)) return true;

    return false;
  }

}
