// Stand-ins for androidx.webkit's feature check and JsReplyProxy (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches them.
package app.bridge

/** WebViewFeatureInternal: no WebView support library here, so no feature is supported. */
object FeatureFlags {
    @JvmField
    val messagePayload = Feature()

    class Feature {
        fun isSupported(): Boolean = false
    }
}

/** The reply proxy a WebMessageListener answers through. */
class JsReplyProxy
