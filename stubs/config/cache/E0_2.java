// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package config.cache;

import android.os.Bundle;

/** The measurement event logger. */
public class E0_2 {
    public void L(String origin, String name, Bundle params, boolean b1, boolean b2, long timestampMillis) {
    }
}
