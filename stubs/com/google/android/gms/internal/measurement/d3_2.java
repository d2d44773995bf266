// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class d3_2 {
    public static final d3_2 b = new d3_2();

    public final com.google.common.base.Supplier<Object> a = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new e3_2();
        }
    };
}
