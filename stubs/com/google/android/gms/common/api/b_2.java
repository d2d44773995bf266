// Stand-in for Google Play services' Api.ApiOptions marker (GMS is not served), under the
// obfuscated name the code implements.
package com.google.android.gms.common.api;

public interface b_2 {
}
