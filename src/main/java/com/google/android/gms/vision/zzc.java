/*
 * Keeps a two-way mapping between int keys and ids, giving each unseen key the next value of a
 * counter shared by every instance under one static lock.
 */
package com.google.android.gms.vision;

import android.util.SparseIntArray;

import com.google.android.gms.common.util.VisibleForTesting;

import javax.annotation.concurrent.GuardedBy;

// Hands out sequential ids for int keys and maps the ids back to their keys.
@VisibleForTesting
public final class zzc {
    public static final Object c = new Object();
    @GuardedBy("lock")
    public static int d = 0;
    @GuardedBy("lock")
    public final SparseIntArray b = new SparseIntArray();
    @GuardedBy("lock")
    public final SparseIntArray a = new SparseIntArray();

    public final int zzb(int key) {
        synchronized (c) {
            int existing = this.a.get(key, -1);
            if (existing == -1) {
                // Because d is static, a second instance continues the count instead of starting
                // again at 0.
                int id = d;
                d = id + 1;
                this.a.append(key, id);
                this.b.append(id, key);
                return id;
            }
            return existing;
        }
    }

    public final int zzc(int id) {
        int key;
        synchronized (c) {
            // An id that zzb never handed out yields 0, the SparseIntArray default.
            key = this.b.get(id);
        }
        return key;
    }
}
