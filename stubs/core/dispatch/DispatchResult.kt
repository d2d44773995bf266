// Stand-in for Google Play services' Task (no Play services here), used by app.support.DataHolder.
package core.dispatch

abstract class DispatchResult {
    abstract fun isSuccessful(): Boolean

    abstract fun getResult(): Any?

    abstract fun getException(): Exception?
}
