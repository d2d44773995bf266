// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** An executor-like handle the consent components share. */
public final class t_2 {
    /** Runs the task on the calling thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
