/*
 * Holds shared static instances built once when the class loads, plus a helper that throws a
 * NullPointerException carrying the given message when its argument is null.
 */
package app.util2;

import makeup.MakeupSetter;

import androidx.sqlite.db.framework.l_2;
import androidx.work.impl.a_2;
import androidx.work.impl.s_2;

public abstract class NullChecks {
    public static final MakeupSetter sharedPool = new app.media3.SwitchingCallback(4);

    public static final s_2 executor = new s_2(23);
    public static final l_2 dispatcher = new l_2(24);
    public static final a_2 cache = new a_2(24);

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
