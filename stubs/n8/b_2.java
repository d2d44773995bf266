// Stand-in for the GMS common Wrappers/PackageManagerWrapper; no Play services here.
package n8;

import android.content.Context;

/** Hands out the {@link a_2} wrapper of a context. */
public final class b_2 {
    private b_2() {
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }
}
