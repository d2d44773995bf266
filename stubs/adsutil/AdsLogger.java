// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsutil;

import android.util.Log;

public final class AdsLogger {
    private AdsLogger() {
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
