// Stand-in for media3 transformer's MuxerWrapper track scheduling (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package muxing

import android.util.SparseArray

/** One track's state. */
class JsonNullSerializer {
    @JvmField var ended = false
    @JvmField val pendingSamples = ArrayList<Any?>()
}

/** The tracks of a muxer and which one is written now. */
class TrackScheduler {
    interface Listener {
        fun onEnded()
    }

    interface Handler {
        fun execute(task: Runnable, now: Boolean)
    }

    @JvmField val tracks = SparseArray<Any?>()
    @JvmField var currentTrack = -1
    @JvmField var allTracksEnded = false
    lateinit var listener: Listener
    lateinit var handler: Handler

    fun advanceTrack() {}
}

class HeightUpdateListener(@JvmField val scheduler: TrackScheduler, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
