/*
 * Converts a raw flag value to a Long: a Long passes through and a String is parsed with
 * Long.parseLong. Anything else, or an unparsable string, is logged and yields null; d delegates
 * to m, which callers can use for the typed result.
 */
package com.google.android.gms.internal.vision;

import android.util.Log;

import util.StringLengths;

/**
 * Represents a long phenotype flag.
 */
public final class j_2 extends zzbe {
    public j_2(zzbk flag, String name, Long defaultValue) {
        super(flag, name, defaultValue);
    }

    @Override
    public final Object d(Object value) {
        return m(value);
    }

    public final Long m(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof String) {
            try {
                // A malformed or out-of-range string such as "1.5" or "" throws
                // NumberFormatException, which is swallowed so the value reaches the log instead.
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
            }
        }

        String flagName = super.zzac();
        String valueStr = String.valueOf(value);
        // The extra 25 is the length of "Invalid long value for " (23) plus ": " (2).
        Log.e("PhenotypeFlag", new StringBuilder(StringLengths.lengthPlus(flagName, 25) + valueStr.length())
                .append("Invalid long value for ").append(flagName).append(": ").append(valueStr).toString());
        return null;
    }

    public j_2(zzbk flag, String name, Object defaultValue) {
        super(flag, name, defaultValue);
    }
}
