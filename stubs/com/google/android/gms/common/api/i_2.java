// Stand-in for Google Play services' API client types (GMS is not served): GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

public interface i_2 {
}
