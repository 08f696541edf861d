/*
 * Builds two lookup tables once at class initialization. One maps each zzka constant's ordinal to
 * a case number from 1 to 18; the other maps each zzkd constant's ordinal to 1 through 9. A switch
 * on either enum reads the matching table, so its branches depend on these fixed numbers rather
 * than on the constants' declaration order. Both tables are filled in one static block, zzka
 * first.
 */
package com.google.android.gms.internal.vision;

public final class j2_2 {
    /**
     * One slot per zzka constant present at run time; each of the 18 constants named below gets a
     * number unless it is absent at run time, and every other slot keeps 0.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzka = new int[zzka.values().length];
    /**
     * Has no initializer because it is final and is assigned exactly once, in the static block,
     * after the zzka table has been filled.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzkd;

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError only there and leaves its slot at 0 without aborting the initializer.
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Sized by zzkd.values().length at this point, so it has one slot per zzkd constant
        // present at run time; unset slots stay 0.
        $SwitchMap$com$google$android$gms$internal$vision$zzkd = new int[zzkd.values().length];
        try {
            // INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM and MESSAGE get 1 to 9
            // in that order; for example, STRING's slot holds 6 whatever its ordinal is.
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzkd[zzkd.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
