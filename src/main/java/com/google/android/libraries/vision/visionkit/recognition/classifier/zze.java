/*
 * Defines a message with an int that starts at 5, a float, two string lists and a shared slot zzif
 * whose kind is tagged by zzie: 1 for a String set by A, 6 for a zze.zzc read by zzar, and 0 for
 * neither. The builder zza changes the instance D through the static forwarders t, u, v and w, and
 * each forwarder calls an instance setter. Nested zzb has its own tagged slot holding a String or
 * a zzfh, and nested zzc holds two zzb values whose getters never return null. All three types
 * take their request numbers from c_2.
 */
package com.google.android.libraries.vision.visionkit.recognition.classifier;

import com.google.android.gms.internal.vision.r3_2;
import com.google.android.gms.internal.vision.s3_2;
import com.google.android.gms.internal.vision.zzet;
import com.google.android.gms.internal.vision.zzfh;
import com.google.android.gms.internal.vision.zzgs;
import com.google.android.gms.internal.vision.zzgz;
import com.google.android.gms.internal.vision.zzie;
import com.google.android.gms.internal.vision.zzil;

public final class zze extends zzgs<zze, zze.zza> implements zzie {
    private static final zze zzik;
    private static volatile zzil<zze> zzbd;
    /**
     * Defaults to 5 and is changed only by B, which also sets bit 4 of zzbf.
     */
    private int zzig = 5;
    /**
     * Set only by z, which also sets bit 8 of zzbf; for example, zzn(3) and then zzc(0.5f) on a
     * new builder leave zzbf at 4 | 8 = 12.
     */
    private float zzih;
    private zzgz<String> zzii = s3_2.d();
    /**
     * Grown only through x, which the builder reaches through its zzb method.
     */
    private zzgz<String> zzij = s3_2.d();
    private Object zzif;
    /**
     * Tag for zzif: it starts at 0, only A writes it here by storing 1, and zzaq and zzar test it
     * for 6.
     */
    private int zzie = 0;
    private int zzbf;

    public static final class zza extends zzgs.zza<zze, zze.zza> implements zzie {
        public zza() {
            super(zze.zzik);
        }

        public zza(c_2 switchMap) {
            this();
        }

        public final zze.zza zzb(Iterable<String> iterable) {
            // When E is set, each setter runs e() and clears E before changing D, so in a chain
            // like zzn(3).zzc(0.5f) only the first step calls e().
            if (this.E) {
                e();
                this.E = false;
            }
            // D, cast to zze, receives the change through the static forwarder v, which calls x.
            zze.v((zze) this.D, iterable);
            return this;
        }

        public final zze.zza zzc(float f) {
            if (this.E) {
                e();
                this.E = false;
            }
            zze.t((zze) this.D, f);
            return this;
        }

        public final zze.zza zzh(String str) {
            if (this.E) {
                e();
                this.E = false;
            }
            zze.w((zze) this.D, str);
            return this;
        }

        public final zze.zza zzn(int i) {
            if (this.E) {
                e();
                this.E = false;
            }
            zze.u((zze) this.D, i);
            return this;
        }
    }

    public static final class zzb extends zzgs<zze.zzb, zze.zzb.zza> implements zzie {
        private static final zze.zzb zzin;
        private static volatile zzil<zze.zzb> zzbd;
        /**
         * Tag for zzim: 1 means zzim holds a String, 2 means it holds a zzfh, and 0, the starting
         * value, means neither.
         */
        private int zzil = 0;
        private int zzbf;
        private Object zzim;

        public static final class zza extends zzgs.zza<zze.zzb, zze.zzb.zza> implements zzie {
            public zza() {
                super(zze.zzb.zzin);
            }

            public zza(c_2 switchMap) {
                this();
            }
        }

        static {
            zze.zzb defaultInstance = new zze.zzb();
            zzin = defaultInstance;
            zzgs.l(zze.zzb.class, defaultInstance);
        }

        public static zze.zzb t() {
            return zzin;
        }

        public static zze.zzb zzax() {
            return zzin;
        }

        public final String getFileName() {
            // Returns the empty string unless the tag is 1, so a zzfh payload and an unset slot
            // both read as empty.
            return this.zzil == 1 ? (String) this.zzim : "";
        }

        public final boolean zzau() {
            return this.zzil == 1;
        }

        public final boolean zzav() {
            return this.zzil == 2;
        }

        public final zzfh zzaw() {
            if (this.zzil == 2) {
                return (zzfh) this.zzim;
            }
            // Any tag other than 2 yields zzfh.zzsd instead of a cast, which avoids a
            // ClassCastException when zzim holds a String.
            return zzfh.zzsd;
        }

        @Override
        public final Object i(int i, Object obj, Object obj2) {
            switch (c_2.a[i - 1]) {
                case 1:
                    return new zze.zzb();
                case 2:
                    return new zze.zzb.zza();
                case 3:
                    Object[] objArr = {"zzim", "zzil", ""};
                    return new r3_2(zzin, "", objArr);
                case 4:
                    return zzin;
                case 5:
                    // Lazily creates the parser with double-checked locking.
                    zzil<zze.zzb> parser = zzbd;
                    if (parser == null) {
                        synchronized (zze.zzb.class) {
                            parser = zzbd;
                            if (parser == null) {
                                parser = new zzgs.zzc<>(zzin);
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

    public static final class zzc extends zzgs<zze.zzc, zze.zzc.zza> implements zzie {
        private static final zze.zzc zziq;
        private static volatile zzil<zze.zzc> zzbd;
        private int zzbf;
        private zze.zzb zzio;
        private zze.zzb zzip;

        public static final class zza extends zzgs.zza<zze.zzc, zze.zzc.zza> implements zzie {
            public zza() {
                super(zze.zzc.zziq);
            }

            public zza(c_2 switchMap) {
                this();
            }
        }

        static {
            // The static default is built through the int constructor; both constructors have
            // empty bodies, and case 1 of i also uses the int form.
            zze.zzc defaultInstance = new zze.zzc(0);
            zziq = defaultInstance;
            zzgs.l(zze.zzc.class, defaultInstance);
        }

        public zzc() {
        }

        public zzc(int i) {
        }

        public static zze.zzc t() {
            return zziq;
        }

        public static zze.zzc zzbb() {
            return zziq;
        }

        public final zze.zzb zzaz() {
            zze.zzb first = this.zzio;
            // A null field reads as the zzb default from zzax, so callers never get null from zzaz
            // or zzba.
            return first == null ? zze.zzb.zzax() : first;
        }

        public final zze.zzb zzba() {
            zze.zzb second = this.zzip;
            return second == null ? zze.zzb.zzax() : second;
        }

        @Override
        public final Object i(int i, Object obj, Object obj2) {
            switch (c_2.a[i - 1]) {
                case 1:
                    return new zze.zzc(0);
                case 2:
                    return new zze.zzc.zza();
                case 3:
                    Object[] objArr = {"", "zzio", "zzip"};
                    return new r3_2(zziq, "", objArr);
                case 4:
                    return zziq;
                case 5:
                    // Lazily creates the parser with double-checked locking.
                    zzil<zze.zzc> parser = zzbd;
                    if (parser == null) {
                        synchronized (zze.zzc.class) {
                            parser = zzbd;
                            if (parser == null) {
                                parser = new zzgs.zzc<>(zziq);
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

    static {
        zze defaultInstance = new zze();
        zzik = defaultInstance;
        zzgs.l(zze.class, defaultInstance);
    }

    public static zze y() {
        return zzik;
    }

    @Override
    public final Object i(int i, Object obj, Object obj2) {
        // The same dispatch as in the nested types: i - 1 indexes the c_2 table, and a slot value
        // of 0 or an out-of-range i ends in an exception.
        switch (c_2.a[i - 1]) {
            case 1:
                return new zze();
            case 2:
                return new zze.zza();
            case 3:
                // Case 3 lists zze.zzc as the only class in the array, the same type that zzar
                // casts zzif to when the tag is 6.
                Object[] objArr = {"", "", "", "", "", "", "", zze.zzc.class};
                return new r3_2(zzik, "", objArr);
            case 4:
                return zzik;
            case 5:
                // Lazily creates the parser with double-checked locking.
                zzil<zze> parser = zzbd;
                if (parser == null) {
                    synchronized (zze.class) {
                        parser = zzbd;
                        if (parser == null) {
                            parser = new zzgs.zzc<>(zzik);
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

    /**
     * Creates a builder by calling q() on the shared default instance and casting the result to
     * zze.zza.
     */
    public static zze.zza zzas() {
        return (zze.zza) zzik.q();
    }

    public final boolean zzaq() {
        // True only when the tag is 6; after A stores a String, the tag is 1 and this returns
        // false.
        return this.zzie == 6;
    }

    public final zze.zzc zzar() {
        // Casts zzif only under tag 6; otherwise, for example after zzh("a") sets tag 1, the
        // default zzc from zzbb is returned.
        if (this.zzie == 6) {
            return (zze.zzc) this.zzif;
        }
        return zze.zzc.zzbb();
    }

    /**
     * The static forwarders t, u, v and w let the builder apply each change to D, and each one
     * just calls z, B, x or A.
     */
    public static void t(zze message, float f) {
        message.z(f);
    }

    public static void u(zze message, int i) {
        message.B(i);
    }

    public static void v(zze message, Iterable iterable) {
        message.x(iterable);
    }

    public static void w(zze message, String str) {
        message.A(str);
    }

    public final void z(float f) {
        this.zzbf |= 8;
        this.zzih = f;
    }

    public final void x(Iterable<String> iterable) {
        // When zzdo() reports false, the list is first replaced by zzgs.h applied to it, and only
        // then is it passed with the iterable to zzet.a.
        if (!this.zzij.zzdo()) {
            this.zzij = zzgs.h(this.zzij);
        }
        zzet.a(iterable, this.zzij);
    }

    public final void A(String str) {
        // getClass() throws NullPointerException on a null str before the tag or zzif changes, so
        // a failed call leaves the slot as it was.
        str.getClass();
        // Setting the tag to 1 drops any zze.zzc that tag 6 pointed to, since both kinds share
        // zzif.
        this.zzie = 1;
        this.zzif = str;
    }

    public final void B(int i) {
        this.zzbf |= 4;
        this.zzig = i;
    }
}
