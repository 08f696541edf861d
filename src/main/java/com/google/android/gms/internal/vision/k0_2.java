/*
 * Weakly references a Throwable, registered with the given queue, and uses identity-based
 * equality: two instances are equal only when their captured identity hashes match and get()
 * returns the same object for both.
 */
package com.google.android.gms.internal.vision;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * {@link WeakReference} subclass that holds exceptions as the references.
 */
public final class k0_2 extends WeakReference<Throwable> {

    /**
     * The system identity hash code for this reference's referent.
     */
    public final int a;

    public k0_2(Throwable referent, ReferenceQueue<Throwable> q) {
        super(referent, q);

        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // Captured now because once the referent is collected, get() returns null, yet hashCode
        // must keep returning the same value.
        a = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != k0_2.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        k0_2 that = (k0_2) obj;
        return this.a == that.a && this.get() == that.get();
    }

    @Override
    public final int hashCode() {
        return a;
    }
}
