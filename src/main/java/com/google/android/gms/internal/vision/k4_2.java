package com.google.android.gms.internal.vision;

/**
 * Adapts {@link zzfh} instances to the {@link j4_2} interface.
 */
public final class k4_2 implements j4_2 {
    /**
     * The underlying {@link zzfh}.
     */
    public final zzfh a;

    public k4_2(zzfh byteString) {
        a = byteString;
    }

    /**
     * Index bounds and size come from the wrapped zzfh.
     */
    @Override
    public final byte a(int index) {
        return a.zzao(index);
    }

    @Override
    public final int size() {
        return a.size();
    }
}
