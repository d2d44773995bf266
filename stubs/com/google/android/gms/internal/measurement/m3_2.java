// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class m3_2 {
    public static final m3_2 b = new m3_2();

    public final com.google.common.base.Supplier<Object> a = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new n3_2();
        }
    };
}
