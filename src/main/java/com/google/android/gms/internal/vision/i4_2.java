package com.google.android.gms.internal.vision;

/**
 * Placeholder implementation whose methods are not meant to be called.
 */
public final class i4_2 implements g3_2 {
    /**
     * Callers must not invoke any g3_2 method on this instance; each one throws NoSuchMethodError.
     */
    @Override
    public final boolean a() {
        throw new NoSuchMethodError();
    }

    @Override
    public final zzic b() {
        throw new NoSuchMethodError();
    }

    @Override
    public final int c() {
        throw new NoSuchMethodError();
    }
}
