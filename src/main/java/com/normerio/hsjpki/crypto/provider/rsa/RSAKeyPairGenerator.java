/*
 * Makes an RSA key pair from two probable primes of equal bit length that are far enough apart and
 * give a (p-1)(q-1) coprime to the exponent, then derives d and the CRT values. The initialize
 * overloads chain down to the three-argument form, which fills the public fields; generateKeyPair
 * reads them and calls initialize(2048) first if that never happened.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.KeyPair;
import com.normerio.hsjpki.crypto.KeyPairGenerator;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Generates RSA key pairs from two probable primes of equal size. The requested size is rounded up
 * to a multiple of 256 bits; a size under 1024 bits gives 2048.
 */
public class RSAKeyPairGenerator extends KeyPairGenerator
{

    public int keySize;
    public boolean initialized;
    /**
     * Set to 65537 when initialize gets a null param; replaced by the exponent that
     * generateKeyPair finds if it is null there.
     */
    public BigInteger publicExponent;
    public SecureRandom random;
    public static final int DEFAULT_KEY_SIZE = 1024;
    public static final BigInteger DEFAULT_PUBLIC_EXPONENT;
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public static final BigInteger TWO = BigInteger.valueOf(2L);

    @Override
    public void initialize(int keySize)
    {
        initialize(keySize, (SecureRandom)null);
    }

    public void initialize(int keySize, BigInteger param, SecureRandom random)
    {
        initialized = true;

        // A null source is replaced by a new SecureRandom, and any exception from that becomes a
        // RuntimeException carrying only its text.
        if(random == null)
            try
            {
                random = new SecureRandom();
            }
            catch(Exception ex)
            {
                throw new RuntimeException(ex.toString());
            }

        this.random = random;
        publicExponent = param != null ? param : DEFAULT_PUBLIC_EXPONENT;
        this.keySize = keySize;
    }

    @Override
    public void initialize(int keySize, SecureRandom random)
    {
        initialize(keySize, ((BigInteger) (null)), random);
    }

    @Override
    public void initialize(AlgorithmParameterSpec algorithmParameterSpec, SecureRandom securerandom) throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
    }

    public RSAKeyPairGenerator()
    {
        super("RSA");
        initialized = false;
    }

    @Override
    public KeyPair generateKeyPair()
    {
        // Without an earlier initialize call, the generator uses a 2048-bit size, a new
        // SecureRandom and exponent 65537.
        if(!initialized)
            initialize(2048);
        if(keySize < 1024)
            keySize = 2048;

        // number of 128-bit steps above 512-bit primes, derived from the modulus size
        int subBitlen;
        if(keySize >= 1024)
            subBitlen = keySize - 769;
        else
            subBitlen = keySize - 1024;
        // With size 2048: 2048-769 = 1279 and 1279/256 = 4, so each prime has 4*128+512 = 1024
        // bits. Size 1024 gives 0 steps and 512-bit primes, while 1025 gives 1 step and 640-bit
        // primes.
        int subBitsSize = subBitlen / 256;

        RSAPublicKey publicKey = null;
        RSAPrivateKey privateKey = null;

        do
        {
            int bitLength = subBitsSize * 128 + 512;
            BigInteger p = new BigInteger(bitLength, 40, random);
            BigInteger q = new BigInteger(bitLength, 40, random);

            // Pairs whose difference is shorter than the prime length less 100 bits are dropped;
            // with 1024-bit primes, |p-q| needs at least 924 bits.
            if(p.subtract(q).abs().bitLength() >= subBitsSize * 128 + 412)
            {
                // p is made the larger prime because i below is q's inverse mod p.
                if(p.compareTo(q) < 0)
                {
                    BigInteger t = p;
                    p = q;
                    q = t;
                }

                BigInteger p1 = p.subtract(ONE);
                BigInteger q1 = q.subtract(ONE);
                BigInteger phi = p1.multiply(q1);
                BigInteger e = publicExponent;

                // With no exponent set, odd values from 3 up are tried until one is coprime to
                // phi; if 3 divides phi, 5 comes next. The result stays in the field for later
                // calls.
                if(e == null)
                {
                    // smallest odd exponent greater than one that is coprime to phi
                    publicExponent = ONE;
                    while((publicExponent = publicExponent.add(TWO)).gcd(phi).compareTo(ONE) != 0) { }

                    e = publicExponent;
                }
                else if(e.gcd(phi).compareTo(ONE) != 0)
                {
                    // continue goes to the while test; publicKey is still null, so new primes are
                    // drawn.
                    continue;
                }

                BigInteger n = p.multiply(q);

                BigInteger d, dp, dq, i;
                d = e.modInverse(phi);
                dp = d.mod(p1);
                dq = d.mod(q1);
                i = q.modInverse(p);

                publicKey = new RSAPublicKey(n, e);
                privateKey = new RSAPrivateKey(n, e, d, p, q, dp, dq, i);
            }
        } while(publicKey == null);
        return new KeyPair(publicKey, privateKey);
    }

    static
    {
        DEFAULT_PUBLIC_EXPONENT = BigInteger.valueOf(65537L);
    }
}
