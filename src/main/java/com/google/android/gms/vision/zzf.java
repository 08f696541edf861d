/*
 * Defines two message types on the zzgs runtime: zza carries a list of zzb entries, and each zzb
 * carries two ints, a bit field that the presence checks read, and a list of strings. Each type
 * builds one default instance in its static initializer and registers it through zzgs.l. It routes
 * runtime requests through i, which creates instances or builders, supplies a field descriptor and
 * lazily creates a shared parser. zza.zza(byte[]) parses raw bytes against the default instance,
 * and callers then reach the zzb entries through zze.
 */
package com.google.android.gms.vision;

import com.google.android.gms.internal.vision.r3_2;
import com.google.android.gms.internal.vision.s3_2;
import com.google.android.gms.internal.vision.zzgs;
import com.google.android.gms.internal.vision.zzgz;
import com.google.android.gms.internal.vision.zzhc;
import com.google.android.gms.internal.vision.zzie;
import com.google.android.gms.internal.vision.zzil;

import java.util.List;

import protos.MethodToInvokeMap;

public final class zzf {

    /**
     * A message whose only instance field is the zzbb list of zzb entries.
     */
    public static final class zza extends zzgs<zzf.zza, zzf.zza.zza_2> implements zzie {
        private static final zzf.zza zzbc;
        private static volatile zzil<zzf.zza> zzbd = null;
        private zzgz<zzf.zzb> zzbb = s3_2.d();

        static {
            // The default instance must exist before any parse or builder call, because
            // zza(byte[]), t() and the builder constructor all read zzbc.
            zzf.zza instance = new zzf.zza();
            zzbc = instance;
            zzgs.l(zzf.zza.class, instance);
        }

        public static zzf.zza zza(byte[] bArr) throws zzhc {
            // Parses bArr against the default instance; parse failures surface as the checked
            // zzhc.
            return zzgs.e(zzbc, bArr);
        }

        // Dispatches the per-message operations requested by the message runtime.
        @Override // com.google.android.gms.internal.vision.zzgs
        public final Object i(int methodToInvoke, Object arg0, Object arg1) {
            switch (MethodToInvokeMap.ordinals[methodToInvoke - 1]) {
                case 1:
                    return new zzf.zza();
                case 2:
                    return new zza_2();
                case 3:
                    // Passes zzb.class next to the default instance, the element type of the zzbb
                    // list.
                    return new r3_2(zzbc, "", new Object[]{"", zzf.zzb.class});
                case 4:
                    return zzbc;
                case 5:
                    // Double-checked locking: the volatile read skips the lock once a parser is
                    // set, and the second read inside the lock stops concurrent first callers from
                    // installing two parsers.
                    zzil<zzf.zza> parser = zzbd;
                    if (parser == null) {
                        synchronized (zzf.zza.class) {
                            parser = zzbd;
                            if (parser == null) {
                                parser = new zzgs.zzc<>(zzbc);
                                zzbd = parser;
                            }
                        }
                    }
                    return parser;
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static zzf.zza t() {
            return zzbc;
        }

        public final List<zzf.zzb> zze() {
            // Returns the stored list reference itself, not a copy.
            return this.zzbb;
        }

        public static final class zza_2 extends zzgs.zza<zzf.zza, zza_2> implements zzie {
            public zza_2() {
                super(zzf.zza.t());
            }

            /**
             * The MethodToInvokeMap argument is ignored; both constructors start from the default
             * instance.
             */
            public zza_2(MethodToInvokeMap methodMap) {
                this();
            }
        }
    }

    public static final class zzb extends zzgs<zzf.zzb, zzf.zzb.zza> implements zzie {
        private static final zzf.zzb zzbj;
        private static volatile zzil<zzf.zzb> zzbd = null;
        /**
         * zzg tests bit value 1 and zzi tests bit value 2. With zzbf = 3 both are true; with zzbf
         * = 2 only zzi is true.
         */
        private int zzbf;
        private zzgz<String> zzbi = s3_2.d();
        private int zzbg;
        private int zzbh;

        static {
            zzf.zzb instance = new zzf.zzb();
            zzbj = instance;
            zzgs.l(zzf.zzb.class, instance);
        }

        public static zzf.zzb t() {
            return zzbj;
        }

        // Dispatches the per-message operations requested by the message runtime.
        @Override // com.google.android.gms.internal.vision.zzgs
        public final Object i(int methodToInvoke, Object arg0, Object arg1) {
            switch (MethodToInvokeMap.ordinals[methodToInvoke - 1]) {
                case 1:
                    return new zzf.zzb();
                case 2:
                    return new zzf.zzb.zza();
                case 3:
                    return new r3_2(zzbj, "", new Object[]{"", "", "", ""});
                case 4:
                    return zzbj;
                case 5:
                    // Same lazy, once-only parser creation as in zza, locking on zzb's class
                    // instead.
                    zzil<zzf.zzb> parser = zzbd;
                    if (parser == null) {
                        synchronized (zzf.zzb.class) {
                            parser = zzbd;
                            if (parser == null) {
                                parser = new zzgs.zzc<>(zzbj);
                                zzbd = parser;
                            }
                        }
                    }
                    return parser;
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final boolean zzg() {
            return (this.zzbf & 1) != 0;
        }

        public final int zzh() {
            // zzbg starts at 0, so a 0 result alone does not show whether the field was set.
            return this.zzbg;
        }

        public final boolean zzi() {
            return (this.zzbf & 2) != 0;
        }

        public final int zzj() {
            return this.zzbh;
        }

        public final List<String> zzk() {
            return this.zzbi;
        }

        public static final class zza extends zzgs.zza<zzf.zzb, zzf.zzb.zza> implements zzie {
            public zza() {
                super(zzf.zzb.t());
            }

            /**
             * Ignores its argument and builds from the default instance like the no-arg
             * constructor.
             */
            public zza(MethodToInvokeMap methodMap) {
                this();
            }
        }
    }
}
