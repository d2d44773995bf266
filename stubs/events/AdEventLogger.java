// Stand-in for Google Mobile Ads internals; no ads SDK here.
package events;

import com.google.android.gms.internal.ads.Nk;

/** Records ad timings; nothing is recorded here. */
public class AdEventLogger {
    public static void recordTiming(Nk session, String name, long millis) {
    }
}
