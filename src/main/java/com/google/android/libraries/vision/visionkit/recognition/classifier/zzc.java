/*
 * Holds a list of zzbu values and an int, read through zzan and zzao, with one default instance
 * shared by t and the builder; i answers the numbered requests mapped through b_2.
 */
package com.google.android.libraries.vision.visionkit.recognition.classifier;

import com.google.android.gms.internal.vision.r3_2;
import com.google.android.gms.internal.vision.s3_2;
import com.google.android.gms.internal.vision.zzbu;
import com.google.android.gms.internal.vision.zzgs;
import com.google.android.gms.internal.vision.zzgz;
import com.google.android.gms.internal.vision.zzie;
import com.google.android.gms.internal.vision.zzil;

import java.util.List;

public final class zzc extends zzgs<zzc, zzc.zza> implements zzie {
    private static final zzc zzid;
    private static volatile zzil<zzc> zzbd;
    private int zzbf;
    private int zzic;
    private zzgz<zzbu> zzib = s3_2.d();

    public static final class zza extends zzgs.zza<zzc, zzc.zza> implements zzie {
        public zza() {
            super(zzc.zzid);
        }

        /**
         * The b_2 argument is ignored; it only selects this overload, which runs the no-argument
         * constructor.
         */
        public zza(b_2 switchMap) {
            this();
        }
    }

    static {
        zzc defaultInstance = new zzc();
        zzid = defaultInstance;
        zzgs.l(zzc.class, defaultInstance);
    }

    public static zzc t() {
        return zzid;
    }

    public final List<zzbu> zzan() {
        // Hands back the field itself, not a copy.
        return this.zzib;
    }

    public final int zzao() {
        return this.zzic;
    }

    @Override
    public final Object i(int i, Object obj, Object obj2) {
        // A table slot of 0, left by a constant that failed to resolve in b_2, lands on default
        // and throws.
        switch (b_2.a[i - 1]) {
            case 1:
                return new zzc();
            case 2:
                return new zzc.zza();
            case 3:
                // Case 3 gives r3_2 the default instance plus an array that names zzbu, the
                // element class of zzib.
                Object[] objArr = {"", "", zzbu.class, ""};
                return new r3_2(zzid, "", objArr);
            case 4:
                return zzid;
            case 5:
                // Lazily creates the parser with double-checked locking.
                zzil<zzc> parser = zzbd;
                // The volatile field plus a recheck under the class lock means only one parser is
                // stored, even when several threads reach this case at once.
                if (parser == null) {
                    synchronized (zzc.class) {
                        parser = zzbd;
                        if (parser == null) {
                            parser = new zzgs.zzc<>(zzid);
                            zzbd = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
