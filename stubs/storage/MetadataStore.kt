// Stand-in for Firebase Crashlytics' metadata file store (Firebase is not served); only an
// unreached kind of app.imagefilter.FilterStack uses it.
package storage

class MetadataStore(@JvmField val fileStore: Any?)
