/*
 * Broadcast receiver that, on its first broadcast, initializes every AppInstanceProvider while
 * holding their shared lock and then unregisters itself, so it runs once per registration.
 */
package app.startup;

import java.util.Collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class UserUnlockReceiver extends BroadcastReceiver {
    public static final AtomicReference pendingApp = new AtomicReference();

    public final Context context;

    public UserUnlockReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (AppInstanceProvider.LOCK) {
            for (AppInstanceProvider app : (Iterable<AppInstanceProvider>) (Collection) AppInstanceProvider.INSTANCES.values()) {
                app.initialize();
            }
        }
        // Unregisters through the context kept at construction; if the receiver was not registered
        // on that context, unregisterReceiver throws IllegalArgumentException.
        this.context.unregisterReceiver(this);
    }
}
