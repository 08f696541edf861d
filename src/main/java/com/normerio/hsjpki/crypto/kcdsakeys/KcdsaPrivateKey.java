/*
 * A KCDSA private key is a java.security.PrivateKey that carries its parameters and the secret
 * value X.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface KcdsaPrivateKey extends KcdsaKey, PrivateKey {

    long serialVersionUID = 7776497482533790279L;
    BigInteger getX();

}
