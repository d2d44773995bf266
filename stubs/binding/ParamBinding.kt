// Stand-in for a store with its key, reached only from kind 16 of app.ui.deferred.ActionRunnable,
// which nothing in the app constructs.
package binding

open class ParamBinding(@JvmField val store: Any?, @JvmField val key: Any?)
