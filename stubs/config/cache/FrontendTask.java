// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

public class FrontendTask implements Runnable {
    public final MeasurementFrontend frontend;
    public final MeasurementRuntime runtime;
    public final int kind;
    public long scheduledTime;

    public FrontendTask(MeasurementFrontend frontend, MeasurementRuntime runtime, int kind) {
        this.frontend = frontend;
        this.runtime = runtime;
        this.kind = kind;
    }

    public void schedule(long delayMillis) {
        scheduledTime = delayMillis;
    }

    @Override
    public void run() {
    }
}
