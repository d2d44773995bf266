// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class E3 {
    public static final E3 b = new E3();

    public final com.google.common.base.Supplier<Object> a = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new F3();
        }
    };
}
