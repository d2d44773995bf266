// Stand-in for the mobile ads SDK's overlay event bridge (no ads SDK here); only unreached kinds
// of app.delegate.TaggedDelegate use it.
package overlay

class OverlayBridge {
    @JvmField var sessionId: String? = null
    @JvmField var overlayCallback: Any? = null
    @JvmField var opened = false

    /** Sends one named event with its values; with no SDK there is no receiver. */
    fun dispatchEvent(values: Map<String, String>, name: String) {}
}
