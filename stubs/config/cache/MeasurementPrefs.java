// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.media3.exoplayer.j0_2;

import health.HealthMonitor;
import prefs.StringPreference;

public class MeasurementPrefs extends MeasurementComponent {
    public SharedPreferences preferences;
    public boolean hasBeenOpened;
    public HealthMonitor healthMonitor;
    public final j0_2 firstOpenTime = new j0_2();
    public final j0_2 sessionId = new j0_2();
    public final StringPreference uploadValue = new StringPreference();
    public final StringPreference cachedId = new StringPreference();
    public final StringPreference featureRollouts = new StringPreference();
    public final StoredData storedData = new StoredData();
    public final BooleanValue startupFlag = new BooleanValue();

    /** A stored boolean. */
    public static final class BooleanValue {
        public boolean value;

        public void set(boolean newValue) {
            value = newValue;
        }
    }

    /** Stored data handed to the service. */
    public static final class StoredData {
        public Object value;

        public Object read() {
            return value;
        }
    }

    public MeasurementPrefs(Object runtime) {
        super(runtime);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getDefaultPreferences() {
        return preferences;
    }

    /**
     * Always a fresh setting with no statuses and source 100, so isGranted reports every type
     * granted; the SDK reads the consent stored in its preferences.
     */
    public ConsentSettings getConsentSettings() {
        return new ConsentSettings(100);
    }

    public void setDeferredCollection(boolean deferred) {
    }

    public SparseArray<Long> getTriggerData() {
        return new SparseArray<>();
    }

    public boolean isSessionExpired(long now) {
        return true;
    }
}
