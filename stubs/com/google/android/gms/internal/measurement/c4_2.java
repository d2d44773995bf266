// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class c4_2 {
    public static final c4_2 b = new c4_2();

    public final com.google.common.base.Supplier<Object> a = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new d4_2();
        }
    };
}
