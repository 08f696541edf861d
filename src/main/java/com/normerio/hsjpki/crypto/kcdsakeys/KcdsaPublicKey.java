/*
 * A KCDSA public key is a java.security.PublicKey that carries its parameters and the public value
 * Y.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

import java.math.BigInteger;
import java.security.PublicKey;

public interface KcdsaPublicKey extends KcdsaKey, PublicKey {

    long serialVersionUID = 1234526332779022332L;
    BigInteger getY();

}
