// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import com.google.android.gms.internal.ads.Ya_2;

public class MeasurementLog {
    public final Ya_2 internalError = new Ya_2(6);
    public final Ya_2 error = new Ya_2(6);
    public final Ya_2 warning = new Ya_2(5);
    public final Ya_2 notice = new Ya_2(5);
    public final Ya_2 info = new Ya_2(4);
    public final Ya_2 debug = new Ya_2(3);
    public final Ya_2 verbose = new Ya_2(2);

    public static Object safeId(String appId) {
        return appId;
    }
}
