// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.content.Context;

import com.google.android.gms.internal.measurement.L_2;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Here isReceiverEnabled and isServiceEnabled always return false and sendLong does nothing, while
 * Play services measurement checks the app's manifest for its receiver and service.
 */
public class MeasurementUtils extends MeasurementComponent {
    public final AtomicLong randomSeed = new AtomicLong();

    public MeasurementUtils(Object runtime) {
        super(runtime);
    }

    public boolean isValidName(String kind, String name) {
        return name != null && !name.isEmpty();
    }

    public boolean matchesDebugApp(String packageName, String debugApp) {
        return packageName != null && packageName.equals(debugApp);
    }

    public long getTriggerMode() {
        return 0L;
    }

    public boolean hasPermission(String permission) {
        return ((MeasurementRuntime) runtime).context.checkCallingOrSelfPermission(permission) == 0;
    }

    public void sendLong(L_2 receiver, long value) {
    }

    public static boolean isReceiverEnabled(Context context) {
        return false;
    }

    public static boolean isServiceEnabled(Context context) {
        return false;
    }
}
