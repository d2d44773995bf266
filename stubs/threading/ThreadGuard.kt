// Stand-in for Firebase Crashlytics' thread check; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package threading

object ThreadGuard {
    @JvmStatic
    fun check() {}
}
