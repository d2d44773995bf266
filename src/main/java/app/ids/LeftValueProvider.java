/*
 * Shares one instance whose value() returns r5_2.l() unchanged on each call.
 */
package app.ids;

import com.google.android.gms.internal.ads.r5_2;

public final class LeftValueProvider {
    public static final LeftValueProvider INSTANCE = new LeftValueProvider();

    public final int value() {
        return r5_2.l();
    }
}
