// Stand-in for Google Play services' internal client connection callbacks (GMS is not served).
package app.dispatch4;

public interface ConnectionCallbacks extends com.google.android.gms.common.api.h, com.google.android.gms.common.api.i_2 {
}
