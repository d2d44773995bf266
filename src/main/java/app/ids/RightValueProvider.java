/*
 * Shares one instance whose value() returns r5_2.n() unchanged on each call.
 */
package app.ids;

import com.google.android.gms.internal.ads.r5_2;

public final class RightValueProvider {
    public static final RightValueProvider INSTANCE = new RightValueProvider();

    public final int value() {
        return r5_2.n();
    }
}
