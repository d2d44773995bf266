// Stand-in for Google Mobile Ads internals; no ads SDK here.
package H7;

import com.google.android.gms.internal.ads.O7_2;

/** Ads SDK flag values: every flag keeps its default. */
public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();
    public final Values values = new Values();

    public static final class Values {
        public Object get(O7_2 flag) {
            return flag.defaultValue;
        }
    }
}
