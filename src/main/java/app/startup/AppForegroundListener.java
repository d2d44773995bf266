/*
 * Reacts to background state changes by walking every registered AppInstanceProvider under their
 * shared lock and notifying the state listeners of each instance whose listeners are enabled.
 */
package app.startup;

import app.dispatch4.BackgroundStateListener;
import app.state.StateController;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class AppForegroundListener implements BackgroundStateListener {

    public static final AtomicReference instance = new AtomicReference();

    @Override
    public final void onStateChanged(boolean z) {
        synchronized (AppInstanceProvider.LOCK) {
            // Iterates over a copy of the instance values, so changes to INSTANCES during the loop
            // cannot disturb the iteration.
            Iterator<AppInstanceProvider> iterator = new ArrayList(AppInstanceProvider.INSTANCES.values()).iterator();
            while (iterator.hasNext()) {
                AppInstanceProvider app = iterator.next();
                if (app.listenersEnabled.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    // A CopyOnWriteArrayList lets listeners be added or removed while this loop
                    // runs without a ConcurrentModificationException.
                    for (AppStateListener listener : (CopyOnWriteArrayList<AppStateListener>) app.stateListeners) {
                        AppInstanceProvider owner = listener.app;
                        // When z is false the listener's app refreshes its StateController; when z
                        // is true the branch only calls getClass on the owner.
                        if (!z) {
                            ((StateController) owner.stateController.get()).refresh();
                        } else {
                            owner.getClass();
                        }
                    }
                }
            }
        }
    }
}
