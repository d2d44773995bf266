// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.content.ComponentName;

import com.google.android.gms.measurement.internal.zzr;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Here enqueue drops every task and canSend always returns false, while Play services measurement
 * holds tasks until its service connects.
 */
public class ServiceClient extends MeasurementComponent {
    public ServiceInterface service;
    public ScheduledExecutorService executor;

    public ServiceClient(Object runtime) {
        super(runtime);
    }

    public void markActive() {
    }

    public void disconnect() {
        service = null;
    }

    public void reconnectIfNeeded() {
    }

    public void reconnect() {
    }

    public void fetchValue(AtomicReference<?> result) {
    }

    public void sendValue(Object value) {
    }

    public boolean supportsConsentUpdate() {
        return false;
    }

    public void enqueue(Runnable task) {
    }

    public boolean canSend() {
        return false;
    }

    public zzr buildAppInfo(boolean full) {
        return new zzr();
    }

    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
