/*
 * Converts a raw flag value to a Boolean: a Boolean passes through, and a String becomes true or
 * false when it matches zzal.zzev or zzal.zzew. Anything else, including null, is logged and
 * yields null.
 */
package com.google.android.gms.internal.vision;

import android.util.Log;

import util.StringLengths;

/**
 * Represents a boolean phenotype flag.
 */
public final class i_2 extends zzbe {
    public i_2(zzbk flag, String name, Boolean defaultValue) {
        super(flag, name, defaultValue);
    }

    @Override
    public final Object d(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String stringVal = (String) value;
            // zzev is tested first, so a string matching both patterns reads as true.
            if (zzal.zzev.matcher(stringVal).matches()) {
                return true;
            } else if (zzal.zzew.matcher(stringVal).matches()) {
                return false;
            }
        }

        String flagName = super.zzac();
        String valueStr = String.valueOf(value);
        // The extra 28 is the length of the fixed text "Invalid boolean value for " (26) plus ": "
        // (2).
        Log.e("PhenotypeFlag", new StringBuilder(StringLengths.lengthPlus(flagName, 28) + valueStr.length())
                .append("Invalid boolean value for ").append(flagName).append(": ").append(valueStr).toString());
        return null;
    }

    public i_2(zzbk flag, String name, Object defaultValue) {
        super(flag, name, defaultValue);
    }
}
