// Stand-in for androidx.webkit's WebView provider factory adapter (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package webview

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

interface WebViewFactory {
    fun getFeatures(): Array<String>

    fun createWebView(view: WebView): WebViewProviderBoundaryInterface

    fun getStatics(): StaticsBoundaryInterface
}
