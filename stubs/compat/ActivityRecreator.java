// Stand-in for androidx.core's ActivityRecreator reflection handles (not public); here none is found.
package compat;

import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static Method performStopActivity3;
    public static Method performStopActivity;

    private ActivityRecreator() {
    }
}
