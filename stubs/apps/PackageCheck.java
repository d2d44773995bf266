// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package apps;

import android.content.Context;

/** Answers whether a package is exempt from the service checks. */
public final class PackageCheck {
    private PackageCheck() {
    }

    public static PackageCheck of(Context context) {
        return new PackageCheck();
    }

    public boolean isExempt() {
        return false;
    }
}
