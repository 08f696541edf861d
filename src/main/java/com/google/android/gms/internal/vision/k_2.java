/*
 * Converts a raw flag value using the parser passed at construction. Only a String is accepted: it
 * is Base64-decoded and handed to zzb. Any other input, or a decode or parse failure, is logged
 * and yields null.
 */
package com.google.android.gms.internal.vision;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;

import util.StringLengths;

/**
 * Represents a byte[] phenotype flag.
 */
public final class k_2 extends zzbe<Object> {
    public final zzbh k;

    public k_2(zzbk flag, String name, Object defaultValue, zzbh parser) {
        super(flag, name, defaultValue);
        this.k = parser;
    }

    @Override
    public final Object d(Object value) {
        if (value instanceof String) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, and the parse
                // may throw IOException; both are swallowed so the value reaches the log below.
                return k.zzb(Base64.decode((String) value, 3));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }

        String flagName = super.zzac();
        String valueStr = String.valueOf(value);
        // The extra 27 is the length of "Invalid byte[] value for " (25) plus ": " (2).
        Log.e("PhenotypeFlag", new StringBuilder(StringLengths.lengthPlus(flagName, 27) + valueStr.length())
                .append("Invalid byte[] value for ").append(flagName).append(": ").append(valueStr).toString());
        return null;
    }
}
