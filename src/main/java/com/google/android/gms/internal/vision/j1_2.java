/*
 * Builds, once at class initialization, a table from zzka ordinals to case numbers 1 through 17,
 * assigned in alphabetical order of the constant names, from BOOL as 1 to UINT64 as 17.
 */
package com.google.android.gms.internal.vision;

public final class j1_2 {
    /**
     * Has one slot per zzka constant present at run time; GROUP is not numbered, so its slot keeps
     * the default 0 and matches no case, as does any other unset slot.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzka = new int[zzka.values().length];

    static {
        // Each assignment is in its own try, so a constant that no longer exists at run time
        // throws NoSuchFieldError only for that line, leaving its slot 0 while the remaining
        // entries are still filled.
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
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.ENUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.FLOAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT32.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.INT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // MESSAGE sits tenth alphabetically, so it receives 10 here even though i1_2 gives it
            // 18; a switch must use the numbering of the table it reads.
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzka[zzka.UINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
