// Stand-in for Firebase Crashlytics' analytics event receiver (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package analytics

import android.os.Bundle

interface EventReceiver {
    fun logEvent(name: String, bundle: Bundle)
}
