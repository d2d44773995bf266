// Stand-in for the GMS common Wrappers/PackageManagerWrapper; no Play services here.
package n8;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Wraps the PackageManager of one context. */
public class a_2 {
    public final Context a;

    public a_2(Context context) {
        this.a = context;
    }

    public PackageInfo c(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return a.getPackageManager().getPackageInfo(packageName, flags);
    }
}
