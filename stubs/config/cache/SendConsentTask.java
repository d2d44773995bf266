// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import com.google.android.gms.measurement.internal.zzr;

public class SendConsentTask implements Runnable {
    public final ServiceClient client;
    public final zzr appInfo;

    public SendConsentTask(ServiceClient client, zzr appInfo) {
        this.client = client;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
    }
}
