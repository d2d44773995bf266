// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package z8;

import android.os.Bundle;

/** Receives events logged on the client side. */
public interface t1 {
    void d(String origin, String name, Bundle params);
}
