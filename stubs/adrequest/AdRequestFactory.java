// Stand-in for Google Mobile Ads' internal request builder (no ads SDK here); only r_2 kind 1
// uses it, a kind nothing in the app constructs.
package adrequest;

import android.content.Context;

public final class AdRequestFactory {
    private AdRequestFactory() {
    }

    /** Builds the request the remote loader takes; without an ads SDK there is none. */
    public static Object create(Context context, RequestConfig config) {
        return null;
    }
}
