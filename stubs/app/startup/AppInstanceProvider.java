// Stand-in for Firebase's FirebaseApp (Firebase is not served): the named app instances, their
// component container, background-state listeners and heartbeat controller. No instance is
// registered, so getInstance() fails as Firebase does before initialisation.
package app.startup;

import androidx.collection.ArrayMap;

import app.inject.Provider;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppInstanceProvider {
    public static final Object LOCK = new Object();
    public static final ArrayMap<String, AppInstanceProvider> INSTANCES = new ArrayMap<>();

    public final String name;
    public final AtomicBoolean listenersEnabled = new AtomicBoolean(false);
    public final CopyOnWriteArrayList<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();
    public final ComponentContainer components = new ComponentContainer();
    public Provider stateController;

    public AppInstanceProvider(String name) {
        this.name = name;
    }

    public static AppInstanceProvider getInstance() {
        synchronized (LOCK) {
            AppInstanceProvider app = INSTANCES.get("[DEFAULT]");
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            return app;
        }
    }

    public String getPersistenceKey() {
        return name;
    }

    public void ensureNotDeleted() {
    }

    public void initialize() {
    }

    /** Stand-in for Firebase's component runtime: holds no components. */
    public static final class ComponentContainer {
        public <T> T get(Class<T> type) {
            return null;
        }
    }
}
