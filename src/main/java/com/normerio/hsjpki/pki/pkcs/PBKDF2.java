/*
 * Derives a key from a password and salt with the PBKDF2 construction over an HMAC taken from the
 * "hsjpki" provider, exposed as a key generator. init with a PBEKeyParameterSpec must run first to
 * set password, salt, iteration count and key length. generateKey then calls pbkdf2 and wraps the
 * bytes as a raw secret key. The other two init forms always throw.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Mac;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.provider.pbe.PBEKeyParameterSpec;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.security.SecureRandom;

public class PBKDF2 extends KeyGeneratorSpi {
    /**
     * Bytes taken from each MAC result; pbkdf2 copies exactly this many, so it must not exceed the
     * MAC's output length.
     */
    public int hashLength = 20;
    public int keyLength = 32;
    public int iterationCount = 1000;
    public byte[] password;
    public byte[] salt;

    @Override
    public SecretKey generateKey() {
        if ((password == null) || (salt == null))
            throw new CodecRuntimeException("PBKDF2가 아직 초기화되지 않았습니다.");

        byte[] key = pbkdf2();

        return new RawSecretKey(key, "RAW");
    }

    /**
     * Ceiling division for positive values, e.g. ceilDiv(32, 20) = (32 + 19) / 20 = 2.
     */
    public final int ceilDiv(int dividend, int divisor) {
        return (dividend + divisor - 1) / divisor;
    }

    /**
     * Big-endian four bytes, e.g. 1 gives 00 00 00 01.
     */
    public final byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
                (byte) (value >>> 8), (byte) value };
    }

    public final byte[] pbkdf2() {
        Mac mac = null;

        try {
            mac = Mac.getInstance("HmacSHA", "hsjpki");
        } catch (NoSuchAlgorithmException2 e) {
            throw new CodecRuntimeException(
                    "hsjpki 제공자의 HMac 구현을 가져올 수 없습니다.");
        } catch (NoSuchImplementationException e) {
            throw new CodecRuntimeException("hsjpki 제공자를 가져올 수 없습니다.");
        }

        // The password bytes are turned into a String with the platform default charset before
        // becoming the MAC key.
        PBEKey key = new PBEKey(new String(password));
        try {
            mac.init(key);
        } catch (InvalidKeyException e) {
            throw new CodecRuntimeException("HmacSHA 초기화가 실패했습니다.");
        }

        // Number of blocks: with keyLength 32 and hashLength 20, l = 2, dk holds 40 bytes and only
        // the first 32 are returned.
        int l = ceilDiv(keyLength, hashLength);
        byte[] dk = new byte[l * hashLength];
        byte[] t = new byte[hashLength];

        for (int i = 1; i <= l; ++i) {
            // Each block's first MAC input is the salt followed by the block index i as four
            // big-endian bytes, counting from 1.
            byte[] msg = new byte[salt.length + 4];
            byte[] intBytes = intToBytes(i);

            System.arraycopy(salt, 0, msg, 0, salt.length);
            System.arraycopy(intBytes, 0, msg, salt.length, intBytes.length);
            byte[] u = mac.doFinal(msg);

            // t starts as this first value and then collects the XOR of every later one.
            System.arraycopy(u, 0, t, 0, hashLength);

            // Each later value is the MAC of the previous one; with iterationCount 1 this loop
            // never runs and t equals the first MAC.
            for (int j = 1; j < iterationCount; ++j) {
                try {
                    mac.init(key);
                } catch (InvalidKeyException e) {
                    throw new CodecRuntimeException("HmacSHA 초기화가 실패했습니다.");
                }
                u = mac.doFinal(u);

                for (int k = 0; k < hashLength; ++k)
                    t[k] ^= u[k];
            }

            // Block i is stored at offset (i - 1) * hashLength, so block 2 starts at byte 20.
            System.arraycopy(t, 0, dk, (i - 1) * hashLength, hashLength);
        }

        byte[] returnValue = new byte[keyLength];
        System.arraycopy(dk, 0, returnValue, 0, keyLength);

        return returnValue;
    }

    @Override
    public void init(int strength, SecureRandom rand) {
        throw new CodecRuntimeException("사용되지 않는 메소드입니다.");
    }

    @Override
    public void init(AlgorithmParameterSpec params, SecureRandom rand)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof PBEKeyParameterSpec)) {
            throw new InvalidAlgorithmParameterException(
                    "AlgorithmParameterSpec은 com.normerio.hsjpki.crypto.provider.pbe.PBEKeyParameterSpec의 인스턴스만 가능합니다.");
        }

        PBEKeyParameterSpec pbeParams = (PBEKeyParameterSpec) params;
        password = pbeParams.getPassword();
        if (password == null)
            throw new InvalidAlgorithmParameterException(
                    "PBEKeyParameterSpec에 패스워드가 없습니다. ");

        salt = pbeParams.getSalt();
        if (salt == null)
            throw new InvalidAlgorithmParameterException(
                    "PBEKeyParameterSpec에 첨가문이 없습니다. ");

        // The local shadows the field; a count below 1 is rejected, so each block uses at least
        // one MAC.
        int iterationCount = pbeParams.getIterationCount();
        if (iterationCount < 1)
            throw new InvalidAlgorithmParameterException(
                    "PBEKeyParameterSpec이 적절한 반복회수를 갖고 있지 않습니다. ");
        this.iterationCount = iterationCount;

        int keyLength = pbeParams.getKeyLength();
        if (keyLength < 1)
            throw new InvalidAlgorithmParameterException(
                    "PBEKeyParameterSpec이 적절한 유도 키 길이를 갖고 있지 않습니다. ");
        // Password and salt are assigned before the later checks, so a failing check still leaves
        // them replaced.
        this.keyLength = keyLength;
    }

    @Override
    public void init(SecureRandom rand) {
        throw new CodecRuntimeException("사용되지 않는 메소드입니다.");
    }
}
