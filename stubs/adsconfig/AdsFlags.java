// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsconfig;

/** The ads flags; every flag reads as off. */
public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final Values values = new Values();

    public static final class Values {
        public Object a(Object flag) {
            return Boolean.FALSE;
        }
    }
}
