/*
 * Signing-parameter view that adds six more big-integer values to the modulus and Q.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import java.math.BigInteger;

public interface KcdsaFullParameters extends KcdsaParameters {

    BigInteger getParamR();

    BigInteger getParamS();

    BigInteger getParamT();

    BigInteger getParamU();

    BigInteger getParamV();

    BigInteger getParamW();

}
