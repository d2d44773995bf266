// Stand-in for Firebase Crashlytics' bounded key/value store (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package storage

class KeyValueStore(val maxSize: Int) {
    private var value: String? = null

    /** Stores the value; false when it was already the stored one. */
    @Synchronized
    fun update(newValue: String): Boolean {
        if (newValue == value) return false
        value = newValue
        return true
    }
}
