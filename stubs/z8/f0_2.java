// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package z8;

import android.content.Context;

/** The install-referrer part of the measurement service. */
public class f0_2 {
    public final Context a;
    public final h0_2 f;

    public f0_2(Context context, h0_2 log) {
        this.a = context;
        this.f = log;
    }

    /** Checks that the log component was initialized. */
    public static void l(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
