// Stand-in for media3's analytics listener holder (exoplayer internals), reached only from kind 4 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.media3.exoplayer

class X_2(@JvmField val b: Holder) {
    class Holder(@JvmField val i: Any?)
}
