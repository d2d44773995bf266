// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import com.google.android.gms.internal.measurement.zzdd;

public class InitParams {
    public zzdd params;
    public long version;
}
