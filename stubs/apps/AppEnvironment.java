// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package apps;

import android.content.Context;

public final class AppEnvironment {
    private AppEnvironment() {
    }

    /** Whether the app runs in a restricted (instant-app or work-profile) environment. */
    public static boolean isRestricted(Context context) {
        return false;
    }
}
