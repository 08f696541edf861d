/*
 * Engine contract for KCDSA: initialise for signing or verifying, check a hash and signature
 * against a public value, and parse a signature into an object array.
 */
package com.normerio.hsjpki.crypto.provider.core;

import java.math.BigInteger;

public interface KcdsaEngine {

    public abstract void init(boolean signRequested, Object params);

    public abstract boolean verifyValues(byte[] hashValue, byte[] signature, BigInteger pubValue);

    public abstract Object[] parseSignature(byte[] sig);
}
