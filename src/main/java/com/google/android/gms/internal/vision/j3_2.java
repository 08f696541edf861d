/*
 * Returns zzga.zzbd(size) plus the three other arguments, added unchanged.
 */
package com.google.android.gms.internal.vision;

public final class j3_2 {
    public static int a(int size, int leadingPadding, int tagSize, int trailingPadding) {
        return zzga.zzbd(size) + leadingPadding + tagSize + trailingPadding;
    }
}
