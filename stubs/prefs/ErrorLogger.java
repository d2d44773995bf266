// Stand-in for Google Mobile Ads internals; no ads SDK here.
package prefs;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
