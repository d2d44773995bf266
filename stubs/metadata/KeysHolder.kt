// Stand-in for Firebase Crashlytics' custom-keys holder (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package metadata

import storage.KeyValueStore
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class KeysHolder(@JvmField val owner: Any?, @JvmField val isInternal: Boolean) {
    /** The keys, marked while a write to disk is pending. */
    @JvmField
    val map = AtomicMarkableReference(KeyValueStore(if (isInternal) 8192 else 64), false)

    /** The write task waiting to run, if any. */
    @JvmField
    val pendingTask = AtomicReference<Any?>(null)
}
