/*
 * Holds two e2_2 instances: a fixed g2_2(0) returned by b(), and one created by loading a class by
 * name, returned by c(), which throws IllegalStateException when that load failed.
 */
package com.google.android.gms.internal.vision;

/**
 * Provides extension schema instances.
 */
public final class i2_2 {
    public static final e2_2<?> a = new g2_2(0);
    /**
     * Computed once when the class initializes, after the field above; a failed lookup leaves it
     * null for good, so every later c() call throws.
     */
    public static final e2_2<?> b = a();

    // Returns null when the full runtime class cannot be loaded.
    public static e2_2<?> a() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            return (e2_2<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static e2_2<?> b() {
        return a;
    }

    public static e2_2<?> c() {
        if (b == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        return b;
    }
}
