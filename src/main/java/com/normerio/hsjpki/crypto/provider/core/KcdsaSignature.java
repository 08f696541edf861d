/*
 * Signs and verifies messages with KCDSA over the domain values of a KeyHolder key, using two
 * digests that subclasses set. initSignKey or initVerifyKey must run first: each caches p, q, g
 * and the key value, clears the message buffer and creates a new SecureRandom. updateBytes then
 * collects the message. signBytes and verifySig each digest z, the low hashBits bits of the public
 * value, followed by the message, and then clear the buffer. init, getParameter, setParameter,
 * updateByte, verifyValues and parseSignature all throw InvalidParameterException.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;

import java.math.BigInteger;
import java.security.SecureRandom;

public class KcdsaSignature extends SignatureEngine
        implements KcdsaEngine {

    public KeyHolder key;
    public SecureRandom random;
    public byte[] message;
    public byte[] encodedHash;
    public MessageDigest digest;
    public MessageDigest mgfDigest;
    public AlgorithmID algorithmId;
    /**
     * Holds the public value: initVerifyKey stores y here, and signBytes sets it to g^(x^-1 mod q)
     * mod p on each attempt.
     */
    public BigInteger signR;
    public BigInteger signatureS;
    public BigInteger prime;
    public BigInteger subgroupOrder;
    public BigInteger generator;
    public BigInteger privateKey;
    public BigInteger ephemeralKey;
    public BigInteger commitment;
    public BigInteger challenge;
    public BigInteger signatureHash;
    public BigInteger hashValue;
    public BigInteger qValue;
    public BigInteger verifyValue;
    public BigInteger ZERO;
    public BigInteger ONE;
    public BigInteger TWO;
    public int qBits;
    public int primeBits;
    public int rounds;
    public int mgfBits;
    public int hashBits;
    public static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };
    public KcdsaSignature() {
        super("KCDSA Signature");
        ZERO = new BigInteger("0");
        ONE = new BigInteger("1");
        TWO = new BigInteger("2");
        qBits = 160;
        primeBits = 1024;
        rounds = 5;
        mgfBits = 400;
        hashBits = 512;
    }
    /**
     * Removes one leading zero byte, the sign byte that toByteArray adds when the top bit is set,
     * so 128 encodes as {0x00, 0x80} and comes back as {0x80}. Zero becomes an empty array, and an
     * empty input throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] stripLeadingZero(byte in[]) {
        if (in[0] == 0) {
            byte[] tmp = new byte[in.length - 1];
            System.arraycopy(in, 1, tmp, 0, tmp.length);
            return tmp;
        } else {
            return in;
        }
    }

    @Override
    public void init(boolean forSig, Object param) {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }

    @Override
    public Object getParameter(String param) throws InvalidParameterException {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }

    /**
     * A key that is not a KcdsaPrivateKeyImpl throws ClassCastException. Calling this again
     * discards any message already buffered.
     */
    @Override
    public void initSignKey(SigningKey key) throws InvalidKeyException {
        random = new SecureRandom();
        message = null;
        this.key = (KeyHolder) key;
        privateKey = ((KcdsaPrivateKeyImpl) this.key).getPrivateValue();
        prime = this.key.getKey().getP();
        subgroupOrder = this.key.getKey().getQ();
        generator = this.key.getKey().getG();
        primeBits = prime.bitLength();
    }

    @Override
    public void setParameter(String param, Object value) throws InvalidParameterException {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }

    @Override
    public boolean verifySig(byte signature[]) throws SignatureStateException {
        KcdsaSignatureValue sig;
        try {
            ASN1Info asn;
            asn = new ASN1Info(signature);
            sig = new KcdsaSignatureValue(asn);
        } catch (ASN1Exception e) {
            e.printStackTrace();
            throw new SignatureStateException("sig error:" + e);
        }

        BitString rr = sig.getRValue();
        // r is read from the bit-string bytes as an unsigned number, and s is taken from the
        // INTEGER.
        signatureHash = new BigInteger(1, (byte[]) rr.getValue());
        signatureS = (BigInteger) sig.getSValue().getValue();
        // Stripping the sign byte from z makes the digest input the same as the one signBytes
        // produces.
        hashValue = signR.mod(TWO.pow(hashBits));
        digest.reset();
        digest.update(stripLeadingZero(hashValue.toByteArray()));
        digest.update(message);
        // The buffer is cleared before the range check, so a signature rejected for its s still
        // uses up the message.
        message = null;
        // s must lie in 1..q-1.
        if (signatureS.compareTo(ZERO) <= 0 || signatureS.compareTo(subgroupOrder) >= 0) {
            return false;
        }
        BigInteger tempChllenge = new BigInteger(1, digest.digest());
        // e = (r XOR H(z || M)) mod q, the same challenge that signBytes forms.
        challenge = signatureHash.xor(tempChllenge).mod(subgroupOrder);
        // With y = g^(x^-1) and s = x(k - e), y^s * g^e mod p equals g^(k - e) * g^e = g^k, the
        // signer's commitment.
        verifyValue = signR.modPow(signatureS, prime).multiply(generator.modPow(challenge, prime)).mod(prime);        
        BigInteger r = new BigInteger(1, digest.digest(stripLeadingZero(verifyValue.toByteArray())));
        return signatureHash.compareTo(r) == 0;
    }

    @Override
    public void updateByte(byte input) throws SignatureStateException {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }    

    @Override
    public void initVerifyKey(VerifyingKey key) throws InvalidKeyException {
        random = new SecureRandom();
        message = null;
        this.key = (KeyHolder) key;
        BigInteger y = ((KcdsaPublicKeyImpl) this.key).getPublicValue();
        BigInteger p = this.key.getKey().getP();
        BigInteger q = this.key.getKey().getQ();
        BigInteger g = this.key.getKey().getG();
        signR = y;
        prime = p;
        subgroupOrder = q;
        generator = g;
        primeBits = p.bitLength();
    }
    

    @Override
    public void updateBytes(byte input[], int offset, int len) throws SignatureStateException {
        // Each call appends the given slice to the stored message. The bytes are copied, and the
        // message is cleared by init and once sign or verify has used it.
        byte[] previous = message == null ? new byte[0] : message;
        byte[] combined = new byte[previous.length + len];
        System.arraycopy(previous, 0, combined, 0, previous.length);
        System.arraycopy(input, offset, combined, previous.length, len);
        message = combined;
    }

    /**
     * Each pass of the loop draws k, builds r, e and s, and repeats until isValid accepts the
     * result.
     */
    @Override
    public byte[] signBytes() throws SignatureStateException {
        do {
            // Rejection sampling makes k uniform over 0..q-1. Because q's top bit is set, each
            // draw is below q with probability of at least one half.
            int qBitLength = subgroupOrder.bitLength();
            do
                ephemeralKey = new BigInteger(qBitLength, random);
            while (ephemeralKey.compareTo(subgroupOrder) >= 0);
            // modInverse throws ArithmeticException when x and q share a factor.
            BigInteger xInverse = privateKey.modInverse(subgroupOrder);
            signR = generator.modPow(xInverse, prime);

            commitment = generator.modPow(ephemeralKey, prime);
            // r is the digest of g^k mod p as toByteArray returns it, sign byte included.
            encodedHash = mgfDigest.digest(commitment.toByteArray());
            signatureHash = new BigInteger(1, encodedHash);

            hashValue = signR.mod(TWO.pow(hashBits));
            digest.reset();
            digest.update(stripLeadingZero(hashValue.toByteArray()));
            // The message is digested on every pass, so the buffer can only be cleared after the
            // loop.
            digest.update(message);
            try {
                challenge = signatureHash.xor(new BigInteger(1, digest.digest())).mod(subgroupOrder);
            } catch (Exception e) {
                throw new SignatureStateException(e.toString());
            }

            // BigInteger.mod never returns a negative value, so s is in 0..q-1 even when k < e.
            signatureS = privateKey.multiply(ephemeralKey.subtract(challenge)).mod(subgroupOrder);
            // A zero s draws a new k and r, but s stays zero, so isValid fails and the loop runs
            // another full pass.
            if (signatureS.compareTo(ZERO) == 0) {
                try {
                    regenerateNonce();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new SignatureStateException("xxx:" + e);
                }
            }
        } while (!isValid());
        message = null;
        KcdsaSignatureValue sig = new KcdsaSignatureValue(toUnsignedBytes(signatureHash), signatureS);
        try {
            return sig.encode().getEncoded();
        } catch (ASN1Exception e) {
            e.printStackTrace();
            throw new SignatureStateException("KCDSASigatureValue encoding.");
        }
    }

    /**
     * A byte is always >= -128, so whenever there are two or more bytes, a leading zero byte is
     * dropped. Zero encodes as one byte and is returned as it is.
     */
    public final byte[] toUnsignedBytes(BigInteger bi) {
        byte[] bytes = bi.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0 && bytes[1] >= -128) {
            byte result[] = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, result, 0, bytes.length - 1);
            return result;
        } else {
            return bytes;
        }
    }

    /**
     * Draws qBits-bit candidates until one is nonzero, below q and coprime to q, then derives the
     * commitment and r from it.
     */
    public void regenerateNonce() throws Exception {
        int attempts;
        for (attempts = 1; ; ) {
            System.out.println(attempts);
            ephemeralKey = new BigInteger(qBits, random);
            if (ephemeralKey.compareTo(subgroupOrder) < 0 && ephemeralKey.compareTo(ZERO) != 0 && ephemeralKey.gcd(subgroupOrder).compareTo(ONE) == 0) {
                break;
            }
            attempts++;
        }

        commitment = generator.modPow(ephemeralKey, prime);
        signatureHash = new BigInteger(mgfDigest.digest(commitment.toByteArray()));
    }

    /**
     * Applies the verifySig check to the fresh signature: the digest of y^s * g^e mod p, stripped
     * of its sign byte, must equal r. A zero s fails at once.
     */
    public final boolean isValid() {
        if (signatureS.compareTo(ZERO) == 0) {
            return false;
        } else {
            BigInteger yTemp = signR.modPow(signatureS, prime);
            BigInteger gTemp = generator.modPow(challenge, prime);
            BigInteger verifyCommitment = yTemp.multiply(gTemp).mod(prime);
            BigInteger r = new BigInteger(1, digest.digest(stripLeadingZero(verifyCommitment.toByteArray())));
            return signatureHash.compareTo(r) == 0;
        }
    }

    public KcdsaSignature(AlgorithmID algId) {
        super(String.valueOf(algId.getOidString()).concat("/RSA"));
        ZERO = new BigInteger("0");
        ONE = new BigInteger("1");
        TWO = new BigInteger("2");
        qBits = 160;
        primeBits = 1024;
        rounds = 5;
        mgfBits = 400;
        hashBits = 512;
        algorithmId = algId;
    }

    @Override
    public boolean verifyValues(byte hash[], byte signature[], BigInteger pubValue) {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }

    /**
     * Masking before the shift prevents sign extension: 0xA5 (-91) gives 0xa0 >>> 4 = 10, which is
     * 'a', then 5, producing "a5".
     */
    public static String toHexString(byte buff[]) {
        StringBuffer hex = new StringBuffer(buff.length * 2);
        for (int i = 0; i < buff.length; i++) {
            hex.append(HEX_DIGITS[(buff[i] & 0xf0) >>> 4]);
            hex.append(HEX_DIGITS[buff[i] & 0xf]);
        }

        return hex.toString();
    }

    @Override
    public Object[] parseSignature(byte sig[]) {
        throw new InvalidParameterException("부적당한 매개변수입니다.");
    }

}
