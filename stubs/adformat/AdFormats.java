// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adformat;

import com.google.android.gms.internal.ads.sq;

public final class AdFormats {
    private AdFormats() {
    }

    public static int formatOf(sq format) {
        return format == null ? 0 : format.a;
    }
}
