// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.app.job.JobScheduler;

import com.google.android.gms.internal.measurement.o1;

public class UploadJobScheduler extends MeasurementComponent {
    public JobScheduler jobScheduler;

    public UploadJobScheduler(MeasurementRuntime runtime) {
        super(runtime);
    }

    public o1 getUploadStatus() {
        return o1.MEASUREMENT_SERVICE_NOT_ENABLED;
    }

    public void scheduleUpload(Long delayMillis) {
    }
}
