// Stand-in for Firebase Performance's SessionManager (not served here), reached only from kind 17 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package com.google.firebase.perf.session

import android.content.Context

class SessionManager {
    companion object {
        /** Logs the session's gauges: nothing is collected here. */
        @JvmStatic
        fun c(manager: SessionManager, context: Context?, session: PerfSession?) {}
    }
}
