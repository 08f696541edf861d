/*
 * Signs and verifies KCDSA signatures using p, q and g from the key's parameters and one shared
 * message digest. Initialising with a private key derives Y = g^(x^-1 mod q) mod p; initialising
 * with a public key reads Y directly. Either way the low 512 bits of Y, as a 64-byte block, are
 * kept in buffer and fed to the digest first. Message bytes then arrive through
 * updateByte/updateBytes, and signBytes digests them, draws a random k below q and builds r =
 * SHA-1 of g^k mod p, e = (r XOR a further digest) mod q and s = x(k − e) mod q. The result is
 * returned as an ASN.1-encoded r, s pair. verifyValues checks r's length and 0 < s < q, rebuilds
 * g^k as Y^s·g^e mod p and compares its hash with r; because all steps share hash, key and random,
 * an init call must come first.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * KCDSA 서명 생성 및 검증 엔진
 */
public class KcdsaSignature2
    extends SignatureEngine implements KcdsaEngine {
  public AlgorithmID algorithmId;
  /**
   * Holds a KcdsaPrivateKeyImpl after signing init and a KcdsaPublicKeyImpl after verifying init;
   * each method casts it to the type its mode needs.
   */
  public KeyHolder key;
  /**
   * Only the signing initialisers set this; the k-selection loops read it.
   */
  public SecureRandom random;
  /**
   * buffer keeps the 64-byte Y block hashed at init; input keeps the last array passed to
   * updateBytes.
   */
  public byte[] input, buffer;
  /**
   * Every init, update, sign and verify step uses this digest, so it must be non-null before any
   * of them runs.
   */
  public MessageDigest hash;

  /**
   * No parameters are supported; setParameter and getParameter both always throw.
   */
  @Override
  public void setParameter(String parameterName, Object parameterValue) throws
      InvalidParameterException {
    throw new InvalidParameterException("부적당한 매개변수입니다.");
  }

  @Override
  public void updateByte(byte input) throws SignatureStateException {
    // Besides hashing the byte, each call prints a line to standard output.
    hash.update(input);
    System.out.println("enginUpdate byte");
  }

  @Override
  public Object getParameter(String parameterName) throws
      InvalidParameterException {
    throw new InvalidParameterException("부적당한 매개변수입니다.");
  }

  public KcdsaSignature2(AlgorithmID algorithmId) {
    // A null algorithmId throws here, while a null OID string becomes "null" through
    // String.valueOf.
    super(String.valueOf(algorithmId.getOidString()).concat("/RSA"));
    this.algorithmId = algorithmId;
  }

  public KcdsaSignature2() {
    super("KCDSA Signature");
  }

  @Override
  public void init(boolean isSign, Object key) {
    BigInteger beforeDigest;

    if (isSign) {
      random = new SecureRandom();

      this.key = (KcdsaPrivateKeyImpl) key;

      //개인키의 역원을 구해서
      BigInteger inv = new BigInteger( ( (KcdsaPrivateKeyImpl) this.key).
                                      getPrivateValue().
                                      modInverse(this.key.getKey().getQ()).
                                      toString(16), 16);

      //Y 값을 계산한다 . Y = g^(x^-1 mod q) mod p
      beforeDigest = this.key.getKey().getG().modPow(inv, this.key.getKey().
          getP());
    }
    else {
      this.key = (KcdsaPublicKeyImpl) key;
      beforeDigest = ( (KcdsaPublicKeyImpl) this.key).getPublicValue();
    }

    byte[] Y = toUnsignedBytes(beforeDigest);
    buffer = new byte[64];

    // The last 64 bytes of Y are copied, right-aligned, into the zeroed buffer. For example, a
    // 128-byte Y contributes its bytes 64 to 127, and a 20-byte Y lands in buffer[44..63] behind
    // 44 zero bytes.
    System.arraycopy(Y, (Y.length <= 64 ? 0 : Y.length - 64), buffer, 64 - (Y.
        length <= 64 ? Y.length : 64), (Y.length <= 64 ? Y.length : 64)); //빈공간을 0으로 채우기

    //Y 값을 해쉬에 넣는다
    hash.reset();
    // Hashing this block first means each later message digest starts with the Y prefix.
    hash.update(buffer, 0, buffer.length);

  }

  @Override
  public boolean verifySig(byte[] sbytes) throws SignatureStateException {
    return false;
  }

  //검증
  @Override
  public boolean verifyValues(byte[] tobeSign, byte[] rValue, BigInteger sValue) {
    KcdsaAsn1Params p = key.getKey();
    BigInteger R, Z, E;
    BigInteger ZERO = BigInteger.valueOf(0);
    boolean result = false;

    // r may carry one extra leading 0x00 byte. With SHA-1, a 21-byte r starting with 0x00 counts
    // as 20 and passes, and any other length returns false.
    if (getVerifyLength(rValue, hash.getDigestLength()) !=
        hash.getDigestLength()) {
      return false;
    }

    // s must lie strictly between 0 and q; outside that range the result stays false and no
    // exponentiation is done.
    if (ZERO.compareTo(sValue) < 0 && p.getQ().compareTo(sValue) > 0) {
      R = new BigInteger(1, rValue);
      E = computeE(R, hashToInteger(tobeSign), p);

      // Since Y = g^(x^-1) and s = x(k − e) mod q, Y^s·g^e gives back g^k mod p when g has order
      // q, which is the value whose hash became r.
      Z = recoverR( ( (KcdsaPublicKeyImpl) key).getPublicValue(), sValue, E, p);
      result = verifyR(Z, R);

    }
    return result;

  }

  /**
   * computeE computes the KCDSA signature <code>e</code> value.
   * @param r              BigInteger
   * @param message        BigInteger
   * @param p              KcdsaAsn1Params
   * @return BigInteger
   */
  public final BigInteger computeE(BigInteger r, BigInteger message,
                              KcdsaAsn1Params p) {
    BigInteger e;
    byte[] m = toUnsignedBytes(message);
    byte[] data, R = toUnsignedBytes(r);

    // The message value's unsigned bytes are hashed through the shared digest, so any bytes still
    // pending in it are included.
    this.hash.update(m);
    data = this.hash.digest();

    try {
      // Prints the digest to standard output; a formatting failure is only printed, not thrown.
      System.out.println("TOBESIGN:[" + HSJUtil.bin2str(data) + "]");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    int len = data.length;
    byte[] M = new byte[len];
    // r is left-padded to the digest length so the XOR lines up byte for byte; with SHA-1, a
    // 19-byte r gains one leading zero byte.
    R = toFixedBytes(len, r);

    for (int i = 0; i < len; i++) {
      M[i] = (byte) (R[i] ^ data[i]);
    }

    // The XOR result is read as a positive number and reduced mod q, so e lies in [0, q).
    e = new BigInteger(1, M).mod(p.getQ());

    return e;
  }

  /**
   * computeS computes the KCDSA signature value <code>s</code>
   * @param k              BigInteger
   * @param e              BigInteger
   * @param x              BigInteger
   * @param kp             KcdsaAsn1Params
   * @return BigInteger
   */
  public final BigInteger computeS(BigInteger k, BigInteger e, BigInteger x,
                              KcdsaAsn1Params kp) {
    BigInteger s;
    //s = (k - e) * x mod q
    s = x.multiply(k.subtract(e)).mod(kp.getQ());

    return s;
  }

  // r 값이 앞의 0x00 바이트를 빼고 주어진 길이가 되면 그 길이를 돌려준다
  public final int getVerifyLength(byte[] rvalue, int length) {
    if (rvalue.length - 1 == length) {
      // Because a byte is never below −128, only the leading 0x00 test decides. For example,
      // length 20 with a 21-byte array starting 0x00 returns 20.
      if (rvalue[0] == 0x00 && rvalue[1] >= -128) {
        return rvalue.length - 1;
      }
    }

    return rvalue.length;

  }

  /*
   * recoverR : 서명의 일부인 R을 복원한다.
   */
  public final BigInteger recoverR(BigInteger Y, BigInteger S, BigInteger E,
                              KcdsaAsn1Params p) {
    BigInteger r, Z;
    byte[] z;

    r = Y.modPow(S, p.getP());
    r = r.multiply(p.getG().modPow(E, p.getP()));
    // Reducing the product once more keeps Z below p.
    r = r.remainder(p.getP());
    // Z is laid out in p's unsigned byte length, for example 128 bytes for a 1024-bit p, which is
    // the width computeR and verifyR hash.
    z = toFixedBytes(this.getUnsignedLength(p.getP().abs().toByteArray()), r);

    Z = new BigInteger(z);
    return Z;
  }

  /**
   * computeR computes the KCDSA signature value <code>r</code>.
   * @param k              BigInteger
   * @param kp             KcdsaAsn1Params
   * @return BigInteger
   */
  public final BigInteger computeR(BigInteger k, KcdsaAsn1Params kp) {

    BigInteger gKModP = kp.getG().modPow(k, kp.getP());
    byte[] gKModPByte;

    // g^k mod p is zero-padded to p's unsigned byte length before hashing, so a value with leading
    // zero bytes is hashed at the same width verifyR uses.
    gKModPByte = toFixedBytes(this.getUnsignedLength(kp.getP().abs().
        toByteArray()),
                              gKModP);

    // A fresh SHA-1 instance leaves the shared digest and its Y prefix untouched; r is the 20-byte
    // digest read as a positive integer.
    MessageDigest dg = new SHA1();
    return new BigInteger(1, dg.digest(gKModPByte));

  }

  /*
   * verifyR : Z의 해쉬가 서명의 일부인 R과 같은지 체크한다.
   */
  public final boolean verifyR(BigInteger Z, BigInteger R) {
    boolean result = false;
    byte[] z;
    z = toFixedBytes(this.getUnsignedLength(key.getKey().getP().abs().
        toByteArray()), Z);

    // The reset discards the pending Y prefix and message bytes, so only Z's bytes are hashed
    // before the comparison with R.
    hash.reset();
    result = new BigInteger(1, hash.digest(z)).equals(R);

    return result;
  }

  public final int getUnsignedLength(byte[] b) {
    // A sign byte is dropped from the count: a 1024-bit p with its top bit set gives a 129-byte
    // array starting with 0x00, which counts as 128.
    if (b.length > 1 && b[0] == 0x00 && b[1] >= -128) {
      return b.length - 1;
    }
    return b.length;
  }

  public final byte[] toUnsignedBytes(BigInteger big) {
    byte[] temp = big.toByteArray();
    byte[] temp2;

    // Only a leading 0x00 in front of further bytes is removed. For example, 255 becomes {0xFF}
    // instead of {0x00, 0xFF}, while zero stays {0x00}.
    if ( (temp.length > 1) && (temp[0] == 0x00) && (temp[1] >= -128)) {
      temp2 = new byte[temp.length - 1];
      System.arraycopy(temp, 1, temp2, 0, temp.length - 1);
    }
    else {
      temp2 = temp;
    }

    return temp2;

  }

  public final byte[] toFixedBytes(int fixedLen, BigInteger big) {
    byte[] temp = toUnsignedBytes(big);
    byte[] temp2 = new byte[fixedLen];

    // When the lengths match, the unsigned bytes are returned as they are. A shorter value is
    // right-aligned in a zeroed array, so fixedLen 4 and value 0x0102 give {0, 0, 1, 2}.
    if (fixedLen != getUnsignedLength(temp)) {
      if (fixedLen > getUnsignedLength(temp)) {

        System.arraycopy(temp,
                         (temp.length - getUnsignedLength(temp)),
                         temp2,
                         fixedLen - getUnsignedLength(temp),
                         getUnsignedLength(temp)
            );

      }
      temp = temp2;
    }
    return temp;
  }

  /**
   * HashToInteger
   * @param message byte[]
   * @return BigInteger
   */
  public final BigInteger hashToInteger(byte[] message) {
    // The message is digested after whatever the shared digest already holds, such as the Y block
    // from initialisation, and the result is read as a positive integer.
    hash.update(message);
    return new BigInteger(1, hash.digest());
  }

  @Override
  public void initSignKey(SigningKey key) throws InvalidKeyException {
    BigInteger arbigY;

    this.random = new SecureRandom();
    this.key = (KcdsaPrivateKeyImpl) key;

    //개인키의 역원을 구해서
    BigInteger x = ( (KcdsaPrivateKeyImpl) this.key).getPrivateValue();
    BigInteger p = this.key.getKey().getP();
    BigInteger q = this.key.getKey().getQ();
    BigInteger g = this.key.getKey().getG();

    // Prints p, q and g to standard output on every signing initialisation.
    System.out.println("key_P:" + p);
    System.out.println("key_Q:" + q);
    System.out.println("key_G:" + g);

    // The hex round trip leaves the inverse unchanged. modInverse throws ArithmeticException if x
    // has no inverse mod q.
    BigInteger inv = new BigInteger(x.modInverse(q).toString(16), 16);

    //Y 값을 계산한다 . Y = g^(x^-1 mod q) mod p
    arbigY = g.modPow(inv, p);

    byte[] Y = toUnsignedBytes(arbigY);

    try {
      System.out.println("calcY  : [" + HSJUtil.bin2str(Y) + "]");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    //Y mod 2^512 값을 해쉬에 넣는다
    arbigY = arbigY.mod(new BigInteger("2").pow(512));

    // Y mod 2^512 padded to 64 bytes gives the same block layout that initVerifyKey builds from a
    // public Y.
    byte[] bytesArbigY = toFixedBytes(64, arbigY);
    buffer = bytesArbigY;
    System.out.println("byteZ length=" + bytesArbigY.length);
    hash.reset();
    hash.update(bytesArbigY, 0, bytesArbigY.length);

  }

  @Override
  public void initVerifyKey(VerifyingKey verifyingKey) throws
      InvalidKeyException {
    // This fails with ClassCastException unless the key is a KcdsaPublicKeyImpl; random is not set
    // on this path.
    key = (KcdsaPublicKeyImpl) verifyingKey;
    byte[] Y = toUnsignedBytes( ( (KcdsaPublicKeyImpl) key).getPublicValue());

    buffer = new byte[64];
    System.arraycopy(Y, (Y.length <= 64 ? 0 : Y.length - 64), buffer, 64 - (Y.
        length <= 64 ? Y.length : 64), (Y.length <= 64 ? Y.length : 64)); //빈공간을 0으로 채우기

    //Y 값을 해쉬에 넣는다
    hash.reset();
    hash.update(buffer, 0, buffer.length);
  }

  @Override
  public void updateBytes(byte[] bytes, int start, int len) throws
      SignatureStateException {
    // Each call replaces input with the whole array, not just the slice from start of length len.
    hash.update(bytes, start, len);
    System.out.println("enginUpdate b,off,len:" + len);
    input = bytes;

  }

  // 고정 메시지 "tobesign"으로 시험 서명을 만들어 출력한다
  public void selfTest() {

    BigInteger k;
    BigInteger g, p, q, x;
    BigInteger r;
    BigInteger testR, testS, testE;

    // Separate SHA-1 instances are used, so the shared digest and its pending bytes are untouched.
    MessageDigest dg = new SHA1();

    MessageDigest dg2 = new SHA1();
    MessageDigest dg3 = new SHA1();

    byte[] testTobee = dg3.digest("tobesign".getBytes());
    int testL = testTobee.length;

    // This needs a private key and random, so it can only run after signing initialisation.
    x = ( (KcdsaPrivateKeyImpl) key).getPrivateValue();
    p = key.getKey().getP();
    q = key.getKey().getQ();
    g = key.getKey().getG();

    do {
      k = new BigInteger(q.bitLength(), random);
    }
    while (k.compareTo(q) >= 0);

    // Here r is g^k mod p itself and is hashed without padding to p's length.
    r = g.modPow(k, p);
    testR = r;

    byte testq[] = dg2.digest(toUnsignedBytes(testR));
    testE = new BigInteger(1, testq);

    // The XOR works in place, so testq ends up holding hash(r) XOR hash("tobesign"), which are
    // also the r bytes of the printed signature.
    for (int j = 0; j < testL; j++) {
      testq[j] = (byte) (testq[j] ^ testTobee[j]);
    }

    testE = new BigInteger(1, testq).mod(q);
    BigInteger testX = x;
    testS = testX.multiply(k.subtract(testE)).mod(q);
    KcdsaSignatureValue testSign = new KcdsaSignatureValue(testq, testS);

    try {
      byte[] testArraySInF = testSign.encode().getEncoded();
      System.out.println("MYSIG:[" + HSJUtil.bin2str(testArraySInF) + "]");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * signBytes를 구현한다.
   * @return byte[]
   * @throws SignatureStateException
   */
  @Override
  public byte[] signBytes() throws SignatureStateException {

    // Every signing first builds and prints a test signature over a fixed message; this consumes
    // random values but not the shared digest.
    this.selfTest();

    BigInteger k;
    BigInteger q, x;
    BigInteger r;
    BigInteger e, s;

    x = ( (KcdsaPrivateKeyImpl) key).getPrivateValue();
    q = key.getKey().getQ();

    KcdsaAsn1Params kcdsaParams = key.getKey();

    int qBitLength = q.bitLength();

    // This covers the Y block and all message bytes fed since the last init.
    BigInteger tobesign = new BigInteger(1, this.hash.digest());
    BigInteger testBigMessage = new BigInteger(1, input);

    // With a 160-bit q, each draw is uniform below 2^160 and is retried while k ≥ q.
    do {
      k = new BigInteger(qBitLength, random);
    }
    while (k.compareTo(q) >= 0);

    r = computeR(k, kcdsaParams);

    e = computeE(r, tobesign, kcdsaParams);

    s = computeS(k, e, x, kcdsaParams);

    // s = 0 is not accepted; new k values are drawn until s is non-zero.
    if (s.compareTo(BigInteger.valueOf(0)) == 0) {
      while (true) {
        do {
          k = new BigInteger(qBitLength, random);
        }
        while (k.compareTo(q) >= 0);

        r = computeR(k, kcdsaParams);
        e = computeE(r, tobesign, kcdsaParams);
        s = computeS(k, e, x, kcdsaParams);

        if (s.compareTo(BigInteger.valueOf(0)) != 0) {
          break;
        }
      }
    }

    // Feeds the 64-byte Y block back into the shared digest after the digest() calls above.
    hash.update(buffer, 0, buffer.length);

    // r came from a digest as an integer, so any leading zero bytes were lost; padding it back,
    // for example from 19 to 20 bytes, restores the full width.
    KcdsaSignatureValue sign = new KcdsaSignatureValue(toFixedBytes(hash.getDigestLength(), r), s);

    try {
      return sign.encode().getEncoded();
    }
    catch (ASN1Exception ex) {
      ex.printStackTrace();
      // The ASN.1 failure is printed and turned into SignatureStateException.
      throw new SignatureStateException("KCDSASigatureValue encoding.");
    }

  }

  /**
   * 주어진 메시지의 서명값 r, s를 배열로 돌려준다.
   * @param tobesign byte[]
   * @return Object[]
   */
  @Override
  public Object[] parseSignature(byte[] tobesign) {
    // This signs rather than parses: tobesign is hashed through the shared digest, a fresh k gives
    // r and s, and s = 0 is retried as in signBytes. It needs a private key.
    BigInteger k, m;
    BigInteger r, s;
    KcdsaAsn1Params kcdsaParams = key.getKey();
    m = hashToInteger(tobesign);

    do {
      k = new BigInteger(kcdsaParams.getQ().bitLength(), random);
    }
    while (k.compareTo(kcdsaParams.getQ()) >= 0);

    r = computeR(k, kcdsaParams);

    s = computeS(k, computeE(r, m, kcdsaParams),
                 ( (KcdsaPrivateKeyImpl) key).getPrivateValue(), kcdsaParams);

    if (s.compareTo(BigInteger.valueOf(0)) == 0) {
      while (true) {
        do {
          k = new BigInteger(kcdsaParams.getQ().bitLength(), random);
        }
        while (k.compareTo(kcdsaParams.getQ()) >= 0);

        r = computeR(k, kcdsaParams);

        s = computeS(k, computeE(r, m, kcdsaParams),
                     ( (KcdsaPrivateKeyImpl) key).getPrivateValue(), kcdsaParams);

        if (s.compareTo(BigInteger.valueOf(0)) != 0) {
          break;
        }
      }
    }

    // Returns r as bytes of digest length and s as a BigInteger, the same forms
    // KcdsaSignatureValue's first constructor takes.
    return new Object[] {
        toFixedBytes(hash.getDigestLength(), r), s};
  }
}
