// Stand-in for Play services' ConnectionResult (no Play services here): the outcome of a
// connection attempt to a Play service, b being its status code.
package com.google.android.gms.common;

public final class ConnectionResult {
    public final int b;

    public ConnectionResult(int statusCode) {
        b = statusCode;
    }
}
