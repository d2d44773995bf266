// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public class MeasurementService extends MeasurementComponent {
    public List<Runnable> pendingTasks;
    private final ColorEditor worker = new ColorEditor();

    public MeasurementService(Object runtime) {
        super(runtime);
    }

    public void ensureReady() {
    }

    public ColorEditor getWorker() {
        return worker;
    }

    public void runPendingTasks() {
        if (pendingTasks != null) {
            List<Runnable> tasks = pendingTasks;
            pendingTasks = null;
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    public zzr getAppInfo(String appId) {
        return null;
    }

    public void handleCleared(zzah property, zzr appInfo) {
    }

    public void handleSet(zzah property, zzr appInfo) {
    }
}
