// Stand-in for media3's analytics collector holder (exoplayer internals), reached only from kind 3 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.media3.exoplayer

class S_2 {
    @JvmField var j: Any? = null
}
