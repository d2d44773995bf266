// Stand-in for Firebase Crashlytics' task continuation; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package dispatch

class ContinuationAdapter(@JvmField val task: Any?, @JvmField val kind: Int)
