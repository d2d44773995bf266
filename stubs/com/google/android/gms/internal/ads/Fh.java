// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A loaded ad with its paid-event listener. */
public class Fh {
    public final E e = new E();
    public final C c = new C();

    public static final class E {
        public final A a = new A();
    }

    public static final class A {
        public Object b = new sq();
    }

    public static final class C {
        public boolean B0;
    }

    public void o1(mt event) {
    }
}
