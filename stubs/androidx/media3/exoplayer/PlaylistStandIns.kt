// Stand-ins for ExoPlayerImpl's playlist internals (media source holder, source info holder, playlist
// timeline, set-media-sources message), reached only from app.media.PlayerBase (which nothing in the
// app constructs) and from merged-class kinds of app.dispatch2.TaskRunner.
package androidx.media3.exoplayer

import androidx.media3.common.b0_2
import promo.ads.banner.IndexShuffle
import promo.ads.banner.MediaSourceItem

/** A playlist entry: its media source (a) and uid (b). */
class Z(@JvmField val a: MediaSourceItem, @JvmField val useLazyPreparation: Boolean) {
    @JvmField
    val b: Any = Any()
}

/** The uid (a) and timeline (b) of one playlist entry. */
class C_2(@JvmField val a: Any?, @JvmField var b: Any?)

/** The timeline of the whole playlist: the holders' timelines (h) and the window count (d). */
class f0_2(holders: List<*>, @JvmField val shuffleOrder: IndexShuffle) : b0_2() {
    @JvmField
    val h: Array<b0_2> = holders.mapNotNull { (it as? C_2)?.b as? b0_2 }.toTypedArray()

    @JvmField
    val d: Int = h.sumOf { it.windowCount() }

    override fun windowCount(): Int = d
}

/** The message that hands new media sources to the playback thread. */
class F_2(
    @JvmField val holders: List<Z>,
    @JvmField val shuffleOrder: IndexShuffle,
    @JvmField val windowIndex: Int,
    @JvmField val positionUs: Long,
)
