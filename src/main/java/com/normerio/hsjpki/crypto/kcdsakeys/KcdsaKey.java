/*
 * Common supertype through which any KCDSA key returns its p, q and g parameters.
 */
package com.normerio.hsjpki.crypto.kcdsakeys;

public interface KcdsaKey {

    KcdsaParams getParams();

}
