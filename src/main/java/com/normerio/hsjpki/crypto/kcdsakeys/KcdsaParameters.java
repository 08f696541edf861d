/*
 * Signing-key view of KCDSA parameters that exposes the modulus and Q.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import com.normerio.hsjpki.crypto.SigningKey;

import java.math.BigInteger;

public interface KcdsaParameters extends SigningKey {

    BigInteger getModulus();

    BigInteger getQ();

}
