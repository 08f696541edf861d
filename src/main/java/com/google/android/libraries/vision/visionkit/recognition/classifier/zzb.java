/*
 * Holds a list of zzc entries, with one default instance shared by t and the builder; zzal gives
 * the count and zzl reads an entry by index. The static zzc(byte[]) parses bytes through zzgs.e
 * against that default, and i answers the numbered requests mapped through a_2.
 */
package com.google.android.libraries.vision.visionkit.recognition.classifier;

import com.google.android.gms.internal.vision.r3_2;
import com.google.android.gms.internal.vision.s3_2;
import com.google.android.gms.internal.vision.zzgs;
import com.google.android.gms.internal.vision.zzgz;
import com.google.android.gms.internal.vision.zzhc;
import com.google.android.gms.internal.vision.zzie;
import com.google.android.gms.internal.vision.zzil;

public final class zzb extends zzgs<zzb, zzb.zza> implements zzie {
    private static final zzb zzia;
    private static volatile zzil<zzb> zzbd;
    private zzgz<com.google.android.libraries.vision.visionkit.recognition.classifier.zzc> zzhz = s3_2.d();

    public static final class zza extends zzgs.zza<zzb, zzb.zza> implements zzie {
        public zza() {
            super(zzb.zzia);
        }

        public zza(a_2 switchMap) {
            this();
        }
    }

    static {
        zzb defaultInstance = new zzb();
        zzia = defaultInstance;
        zzgs.l(zzb.class, defaultInstance);
    }

    public static zzb t() {
        return zzia;
    }

    public static zzb zzc(byte[] bArr) throws zzhc {
        return zzgs.e(zzia, bArr);
    }

    public final int zzal() {
        return this.zzhz.size();
    }

    public final com.google.android.libraries.vision.visionkit.recognition.classifier.zzc zzl(int i) {
        return this.zzhz.get(i);
    }

    @Override
    public final Object i(int i, Object obj, Object obj2) {
        // i is one-based: i - 1 indexes a_2.a, so an i below 1 or past the table length throws
        // ArrayIndexOutOfBoundsException, and a slot holding 0 falls to default and throws.
        switch (a_2.a[i - 1]) {
            case 1:
                return new zzb();
            case 2:
                return new zzb.zza();
            case 3:
                Object[] objArr = {"", com.google.android.libraries.vision.visionkit.recognition.classifier.zzc.class};
                return new r3_2(zzia, "", objArr);
            case 4:
                return zzia;
            case 5:
                // Lazily creates the parser with double-checked locking.
                zzil<zzb> parser = zzbd;
                // zzbd is volatile, so threads that read it without the lock see a parser stored
                // under the lock; the second read inside the lock stops two racing threads from
                // both creating one.
                if (parser == null) {
                    synchronized (zzb.class) {
                        parser = zzbd;
                        if (parser == null) {
                            parser = new zzgs.zzc<>(zzia);
                            zzbd = parser;
                        }
                    }
                }
                return parser;
            case 6:
                // Case 6 always returns 1 and case 7 always returns null, whatever obj and obj2
                // hold.
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
