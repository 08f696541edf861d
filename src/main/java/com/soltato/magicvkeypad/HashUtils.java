/*
 * Combines a string's hash code with a state value and a multiplier.
 */
package com.soltato.magicvkeypad;

public final class HashUtils {

    public static int combineHash(final String item, final int state, final int prime) {
        // A null item throws NullPointerException, and an int overflow in the sum or product wraps
        // around.
        return (item.hashCode() + state) * prime;
    }
}
