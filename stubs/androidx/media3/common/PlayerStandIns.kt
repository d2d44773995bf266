// Stand-ins for media3's Player interface, Timeline, Timeline.Window and IllegalSeekPositionException as
// the merged class app.media.PlayerBase sees them; nothing in the app constructs a PlayerBase, and the
// app's players are the library's own ExoPlayer.
package androidx.media3.common

/** The player interface PlayerBase declares. */
interface V_2

/** A window of the timeline: duration (l, us), dynamic (h), placeholder (g), live (a()). */
open class a0_2 {
    @JvmField var l: Long = -9223372036854775807L
    @JvmField var h: Boolean = false
    @JvmField var g: Boolean = false
    @JvmField var live: Boolean = false

    fun a(): Boolean = live
}

/** A timeline: no windows here. */
open class b0_2 {
    /** Whether the timeline is empty. */
    open fun p(): Boolean = windowCount() == 0

    open fun windowCount(): Int = 0

    /** Fills and returns the period of uid. */
    open fun g(periodUid: Any?, period: Z): Z = period

    /** The first window index, or -1 when empty. */
    open fun a(shuffle: Boolean): Int = if (p()) -1 else 0

    /** The previous window index, or -1. Repeat mode 2 (all) wraps round. */
    open fun e(index: Int, repeatMode: Int, shuffle: Boolean): Int = when {
        repeatMode == 1 -> index
        index > 0 -> index - 1
        repeatMode == 2 && !p() -> windowCount() - 1
        else -> -1
    }

    /** The next window index, or -1. Repeat mode 2 (all) wraps round. */
    open fun k(index: Int, repeatMode: Int, shuffle: Boolean): Int = when {
        repeatMode == 1 -> index
        index < windowCount() - 1 -> index + 1
        repeatMode == 2 && !p() -> 0
        else -> -1
    }

    /** Fills and returns the window at index. */
    open fun m(index: Int, window: a0_2, defaultPositionProjectionUs: Long): a0_2 = window
}

/** A seek to a window the timeline doesn't have. */
class u_2(@JvmField val timeline: b0_2, @JvmField val windowIndex: Int, @JvmField val positionMs: Long) :
    IllegalStateException()
