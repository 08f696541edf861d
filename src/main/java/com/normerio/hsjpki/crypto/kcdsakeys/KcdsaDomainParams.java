/*
 * Verifying-key view of KCDSA domain values that exposes the modulus and the generator.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import com.normerio.hsjpki.crypto.VerifyingKey;

import java.math.BigInteger;

public interface KcdsaDomainParams extends VerifyingKey {

    BigInteger getModulus();

    BigInteger getG();

}
