// Stand-in for Firebase Crashlytics' rollout entry list (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package storage

class EntryList {
    val entries = ArrayList<Any?>()
}
