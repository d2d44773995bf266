// Stand-in for Google Play services' API client types (GMS is not served): GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

public interface h {
}
