// Stand-in for androidx.webkit's boundary interface to the WebView APK (not served); only kinds of
// app.bridge.TypedHolder / app.adapter.MultiAdapter that nothing in the app constructs reach it.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
