/*
 * Builds, once at class initialization, a table from zzka ordinals to case numbers 1 through 17.
 * It numbers the same kinds of constants as the other zzka tables but in a different order, so a
 * switch reading this table must use this table's numbers.
 */
package com.google.android.gms.internal.vision;

public final class i3_2 {
    /**
     * One slot per zzka constant present at run time; GROUP gets no number here, so its slot, like
     * any other unset one, stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzka = new int[zzka.values().length];

    static {
        // Each assignment is wrapped separately, so a constant absent at run time raises
        // NoSuchFieldError for just that entry, leaving its own slot at 0 while the rest of the
        // table still loads.
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BOOL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.BYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED32.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED64.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FLOAT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, ENUM receives 9 here but 14 in the table built by i1_2, so reading the
            // wrong table would send values to the wrong branch.
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.ENUM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT64.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.MESSAGE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT32.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT64.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.STRING.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
