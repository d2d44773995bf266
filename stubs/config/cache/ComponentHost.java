// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.os.Handler;
import android.os.Looper;

public class ComponentHost {
    public Object runtime;
    private final Handler scheduler = new Handler(Looper.getMainLooper());

    public void checkReady() {
    }

    public Handler getScheduler() {
        return scheduler;
    }
}
