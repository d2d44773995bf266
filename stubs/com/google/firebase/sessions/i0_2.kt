// Stand-in for Firebase Sessions internals (no Firebase here), reached only from kind 17 of
// androidx.datastore.core.z_2.
package com.google.firebase.sessions

/** The sessions service: h keeps the latest session details. */
class i0_2 {
    @JvmField var h: Any? = null
    /** Whether a session is pending to be started by b(); never, with no Firebase. */
    @JvmField var i: Boolean = false

    fun b() {}

    companion object {
        @JvmStatic
        fun a(service: i0_2, sessionId: Any?, type: d0_2) {}
    }
}
