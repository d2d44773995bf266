// Stand-in for Firebase Performance internals, not served here; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package com.google.firebase.perf.session

class PerfSession {
    companion object {
        @JvmStatic
        fun c(sessions: List<PerfSession>): Array<Any>? =
            if (sessions.isEmpty()) null else Array(sessions.size) { sessions[it] }
    }
}
