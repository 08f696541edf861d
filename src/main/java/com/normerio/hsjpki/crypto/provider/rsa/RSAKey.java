/*
 * Common RSA key contract: the modulus and a crypt operation mapping one BigInteger to another.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import java.math.BigInteger;

public interface RSAKey {

	BigInteger crypt(BigInteger in);

	BigInteger getModulus();
}
