package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * TripleDES(DES-EDE) 블록 암호화 키 생성기
 * 192비트로 트리플 DES(3쌍 생성) 또는
 * 128비트로 듀얼 DES(2쌍 생성) 모두 지원
 */
public class TripleDESKeyGenerator extends KeyGeneratorSpi {

  public SecureRandom random;

  public int keysize = 24;  // TripleDES 3중으로 복사된 기본 24바이트(192비트) 크기

  /**
   * Generates a secret key.
   *
   * @return the new key
   */
  @Override
  public SecretKey generateKey() {
    if (random==null) random = new SecureRandom();
    byte[] raw = new byte[keysize];
    
    DESKeyGenerator desKeyGen = new DESKeyGenerator();
    desKeyGen.random = random;
    for (int i=0; i<keysize; i+=8) {
      SecretKey key = desKeyGen.generateKey();
      System.arraycopy(key.getEncoded(), 0, raw, i, 8);
    }
    return new RawSecretKey(raw, "DESede");
  }

  /**
   * Creates a TripleDESKeyGenerator object.
   */
  public TripleDESKeyGenerator() { 
	  super();
  }

  /**
   * Initializes this key generator for a certain keysize, using a default parameter set
   * and the given source of randomness.
   *
   * @param keySize the keysize (112 for a two-key, otherwise three-key)
   * @param random the source of randomness
   */
  @Override
  public void init(int keySize, SecureRandom random) {
    this.random = random;
    this.keysize = (keySize==112) ? 16 : 24;  // 112이면 16바이트(128비트)로 듀얼키, 그 외 24바이트 생성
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
  public void init( SecureRandom random ) { this.random = random; }

}
