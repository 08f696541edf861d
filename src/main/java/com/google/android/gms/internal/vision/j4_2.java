package com.google.android.gms.internal.vision;

/**
 * A sequence of byte values.
 */
public interface j4_2 {
    /**
     * Returns the byte at the specified index.
     */
    byte a(int index);

    /**
     * Returns the count of bytes in the sequence.
     */
    int size();
}
