// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class MeasurementRuntime {
    public final Context context;
    public final MeasurementLog log = new MeasurementLog();
    public final ColorEditor worker = new ColorEditor();
    public final MeasurementConfig config;
    public final MeasurementUtils utils;
    public final MeasurementPrefs prefs;
    public final AtomicInteger initializedCount = new AtomicInteger();
    public int componentCount;
    public String appIdHint;
    public long startTime;
    public boolean initialized;
    public final Object clock = new Object();
    public StateComponent stateComponent;
    public AppIdentity identity;
    public DataComponent dataComponent;
    public ServiceClient serviceClient;
    public UploadJobScheduler uploadScheduler;
    public MeasurementFrontend frontend;
    public SessionManager sessionManager;

    public MeasurementRuntime(Context context) {
        this.context = context;
        config = new MeasurementConfig(this);
        utils = new MeasurementUtils(this);
        prefs = new MeasurementPrefs(this);
    }

    public static void requireComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requirePresent(Object component) {
        requireComponent(component);
    }

    public static void requireInitialized(Object component) {
        requireComponent(component);
    }

    public static void requireService(Object component) {
        requireComponent(component);
    }

    /** 0 means collection enabled; the other values name why it is off. */
    public int getMeasurementState() {
        // Always 1 here, so collection always reads as off, where the SDK gives 0 while collection
        // is enabled.
        return 1;
    }

    public AppIdentity getIdentity() {
        return identity;
    }

    public DataComponent getStore() {
        return dataComponent;
    }

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    /**
     * This and isEnabled always give false here, so nothing reports as enabled or may upload,
     * unlike a running SDK.
     */
    public boolean canUpload() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }
}
