/*
 * Declares an empty final class with no members or behavior.
 */
package com.soltato.dsdid.android.bio;

public final class BioReserved {
}
