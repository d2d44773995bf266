// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** One level of the measurement log. */
public class Ya_2 {
    private final int priority;

    public Ya_2(int priority) {
        this.priority = priority;
    }

    public void f(String message) {
        Log.println(priority, "FA", message);
    }

    public void g(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void h(String message, Object first, Object second) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }
}
