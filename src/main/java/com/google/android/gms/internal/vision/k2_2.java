/*
 * Builds two small lookup tables once at class initialization. zzhe ordinals for BYTE_STRING,
 * MESSAGE and STRING map to 1, 2 and 3, and m2_2 ordinals for MAP, VECTOR and SCALAR map to 1, 2
 * and 3. Each assignment is wrapped so a constant missing at run time only leaves its own slot at
 * 0, and any unlisted constant also keeps 0.
 */
package com.google.android.gms.internal.vision;

public final class k2_2 {
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzhe = new int[zzhe.values().length];
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$m2_2;

    static {
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzhe[zzhe.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzhe[zzhe.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$zzhe[zzhe.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Assigned here, after the zzhe table is filled, because the final field has no
        // initializer and must be set exactly once in this block.
        $SwitchMap$com$google$android$gms$internal$vision$m2_2 = new int[m2_2.values().length];
        try {
            $SwitchMap$com$google$android$gms$internal$vision$m2_2[m2_2.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$m2_2[m2_2.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$vision$m2_2[m2_2.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
