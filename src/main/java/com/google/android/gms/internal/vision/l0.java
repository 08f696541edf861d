package com.google.android.gms.internal.vision;

/**
 * A {@code Throwable} suppression strategy that naively uses the system support for suppressed
 * exceptions.
 */
public final class l0 extends i0_2 {
    public l0() {
        super(0);
    }

    @Override
    public final void a(Throwable t) {
        // Throwable.printStackTrace already prints the suppressed exceptions the runtime has
        // recorded.
        t.printStackTrace();
    }

    /**
     * Delegates to {@code caught.addSuppressed(suppressed)}.
     *
     * @param caught an exception that was caught and handled
     * @param suppressed the exception that was caught while handling {@code caught}
     */
    @Override
    public final void b(Throwable caught, Throwable suppressed) {
        // Throwable.addSuppressed itself rejects self suppression (IllegalArgumentException) and
        // null (NullPointerException).
        caught.addSuppressed(suppressed);
    }

    public l0(int i) {
        super(0);
    }
}
