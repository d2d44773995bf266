// Stand-in for androidx.core's ActivityRecreator reflection handles (not public); here none is found.
package compat;

import java.lang.reflect.Method;

public final class ActivityRecreator {
    /**
     * Each handle stays null here; androidx.core fills them by reflection when the class loads.
     */
    public static Method performStopActivity3;
    public static Method performStopActivity;
    public static Method relaunchMethod;
    public static Method lifecycleMethodCompat;
    public static Method lifecycleMethod;
    public static java.lang.reflect.Field tokenField;
    public static java.lang.reflect.Field ownerField;
    public static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private ActivityRecreator() {
    }
}
