// Stand-in for the ads SDK's web ad loader (no ads SDK here): the members EditorAsyncTask kind 2,
// which nothing in the app constructs, reads.
package adweb

import android.content.Context
import android.webkit.WebView
import com.google.android.gms.internal.ads.X4_2
import java.util.TreeMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class AdWebLoader(@JvmField val appContext: Context) {
    class AdRequest {
        @JvmField var query: Any? = null
        @JvmField var pubId: Any? = null
        @JvmField var mappVersion: Any? = null
        @JvmField var extras: Any? = TreeMap<String, String?>()
    }

    @JvmField var signalCollector: X4_2? = null
    @JvmField var collectorFuture: Future<*> = CompletableFuture.completedFuture<X4_2?>(null)
    @JvmField var adRequest = AdRequest()
    @JvmField var webView: WebView? = null

    fun adBaseUrl(): String = ""
}
