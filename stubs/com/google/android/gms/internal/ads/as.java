// Stand-in for the ads SDK's internal ad session (not served); only a kind of app.bridge.TypedHolder
// that nothing in the app constructs reaches it.
package com.google.android.gms.internal.ads;

public class as {
    /** Finishes the session. */
    public void a() {
    }
}
