// Stand-in for media3's Timeline.Period (obfuscated internal use), reached only from kind 3 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.media3.common

/** A period of the playing timeline. */
class Z {
    /** The period's position in its window, in us. */
    @JvmField var e: Long = 0L
}
