package com.google.android.gms.internal.vision;

import java.util.List;

/**
 * A {@code Throwable} suppression strategy that records suppressed exceptions in its own table
 * and prints them after the stack trace.
 */
public final class j0_2 extends i0_2 {
    public final h0_2 b = new h0_2();

    public j0_2() {
        super(0);
    }

    @Override
    public final void a(Throwable t) {
        t.printStackTrace();

        // Passing false may give null. Then t has no recorded suppressions, and only its own trace
        // is printed.
        List<Throwable> suppressed = b.a(t, false);
        if (suppressed == null) {
            return;
        }

        // Holding the list's monitor keeps writers that lock the same list from changing it during
        // iteration.
        synchronized (suppressed) {
            for (Throwable throwable : suppressed) {
                System.err.print("Suppressed: ");
                throwable.printStackTrace();
            }
        }
    }

    /**
     * @param caught an exception that was caught and handled
     * @param suppressed the exception that was caught while handling {@code caught}
     * @throws NullPointerException if {@code suppressed} is {@code null}
     * @throws IllegalArgumentException if {@code caught} and {@code suppressed} are the same object
     */
    @Override
    public final void b(Throwable caught, Throwable suppressed) {
        // The self check runs before the null check, so b(null, null) throws
        // IllegalArgumentException, not NullPointerException.
        if (suppressed == caught) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        // Passes true and uses the result without a null check, unlike a(), which passes false.
        b.a(caught, true).add(suppressed);
    }
}
