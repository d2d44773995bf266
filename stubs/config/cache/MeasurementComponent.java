// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

/** Base of the measurement components: each belongs to one runtime and initializes once. */
public class MeasurementComponent {
    public final Object runtime;
    public boolean initialized;

    public MeasurementComponent(Object runtime) {
        this.runtime = runtime;
    }

    public void register() {
        ((MeasurementRuntime) runtime).componentCount++;
    }

    public void registerStandalone() {
        register();
    }

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
