// Stand-in for androidx.webkit's boundary interface to the WebView APK (not served); only kinds of
// app.bridge.TypedHolder / app.adapter.MultiAdapter that nothing in the app constructs reach it.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;

public interface WebMessageListenerBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame,
            InvocationHandler replyProxy);
}
