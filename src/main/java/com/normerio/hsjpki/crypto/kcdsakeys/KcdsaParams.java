/*
 * Plain accessor contract for the KCDSA domain values p, q and g.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import java.math.BigInteger;

public interface KcdsaParams {

    BigInteger getP();

    BigInteger getQ();

    BigInteger getG();

}
