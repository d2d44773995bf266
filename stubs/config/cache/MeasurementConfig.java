// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.os.Bundle;

public class MeasurementConfig extends MeasurementComponent {
    public String debugApp;

    public MeasurementConfig(Object runtime) {
        super(runtime);
    }

    public Bundle getMetadata() {
        return null;
    }

    public void prepare() {
    }

    public boolean getBoolean(String appId, FlagsHolder.Flag flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    public ConsentStatus getConsentDefault(String key, boolean fallback) {
        return ConsentStatus.UNINITIALIZED;
    }

    public Boolean getMetaBoolean(String key) {
        return null;
    }

    public boolean isLocalService() {
        return false;
    }

    public boolean hasDeferredCollection() {
        return false;
    }
}
