// Stand-in for a fragment special-effects animation info (androidx.fragment internals), reached only from kind 1 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.fragment.app

/** An animation effect: c.b is the operation it belongs to. */
class e_2(@JvmField val c: Holder) {
    class Holder(@JvmField val b: Any?)
}
