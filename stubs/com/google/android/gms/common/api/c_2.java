// Stand-in for Google Play services' API client types (GMS is not served): Api.Client.
package com.google.android.gms.common.api;

public interface c_2 {
}
