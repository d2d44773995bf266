// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import java.util.List;

public class AppIdentity extends MeasurementComponent {
    public final Long sdkVersion;
    public final Long dynamiteVersion;
    public String packageName;
    public String installerPackage;
    public String versionName;
    public int versionCode;
    public String appName;
    public long installTime;
    public String googleAppId;
    public List<?> safelistedEvents;
    public int restrictedFlag;
    public String externalId;

    public AppIdentity(MeasurementRuntime runtime, long sdkVersion, long dynamiteVersion) {
        super(runtime);
        this.sdkVersion = sdkVersion;
        this.dynamiteVersion = dynamiteVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public void refreshId() {
    }
}
