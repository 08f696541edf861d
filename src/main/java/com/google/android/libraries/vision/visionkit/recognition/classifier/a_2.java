/*
 * The table is built once when the class loads, with one int slot per entry of the zzgs.zzf values
 * array, and any slot that is never assigned stays 0.
 */
package com.google.android.libraries.vision.visionkit.recognition.classifier;

import com.google.android.gms.internal.vision.zzgs;

/**
 * Maps the zzgs.zzf method constants to the cases of zzb.i.
 */
public final class a_2 {
    public static final int[] a = new int[zzgs.zzf.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];

    static {
        // Each store has its own try, so a NoSuchFieldError skips only that slot; such a slot
        // stays 0 and sends zzb.i to its throwing default branch.
        try {
            a[zzgs.zzf.zzwu - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzwv - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzwt - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzww - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzwx - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzwr - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            a[zzgs.zzf.zzws - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
