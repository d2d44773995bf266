// Stand-in for the ads SDK's JavaScript ad-session service (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package adsessions

class SessionServiceRef {
    @JvmField
    val sessions: HashMap<Any?, Any?> = HashMap()

    companion object {
        @JvmStatic
        fun startSession(service: SessionServiceRef, adSessionId: String) {}
    }
}
