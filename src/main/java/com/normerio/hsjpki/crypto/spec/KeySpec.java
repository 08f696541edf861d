/*
 * Declares an empty marker interface implemented by the DES, SEED, RSA, PBE and secret key specs.
 */
package com.normerio.hsjpki.crypto.spec;

public interface KeySpec
{
}
