// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.content.SharedPreferences;

import com.google.android.gms.measurement.internal.zzoh;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import events.EventInterceptor;

public class MeasurementFrontend extends MeasurementComponent {
    public SharedPreferences.OnSharedPreferenceChangeListener tcfListener;
    public FrontendTask tcfTask;
    public FrontendTask triggerTask;
    /** The upload settings (a com.google.android.material.internal.b_2). */
    public Object uploadConfig;
    public final AtomicReference<String> cachedId = new AtomicReference<>();
    public EventInterceptor eventInterceptor;
    private final List<zzoh> pendingTriggers = new ArrayList<>();

    public MeasurementFrontend(Object runtime) {
        super(runtime);
    }

    /**
     * Each consent, DMA, enablement and trigger method in this stub is empty, so no change is
     * stored or applied, unlike the SDK, which keeps and acts on each one.
     */
    public void setConsent(ConsentSettings settings, boolean persist) {
    }

    public void applyConsent(ConsentSettings settings) {
    }

    public void setDmaConsent(DmaConsent consent, boolean persist) {
    }

    public void refreshTcf() {
    }

    public void startCollection() {
    }

    public void setMeasurementEnabled(Boolean enabled, boolean persist) {
    }

    public List<zzoh> getPendingTriggers() {
        return pendingTriggers;
    }

    public void processTriggers() {
    }
}
