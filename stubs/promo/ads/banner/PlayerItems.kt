// Stand-ins for media3's shuffle order and media source item, reached only from app.media.PlayerBase,
// which nothing in the app constructs.
package promo.ads.banner

import java.util.Random

/** A shuffle order: a permutation of item indices and the random it was drawn from. */
class IndexShuffle(@JvmField val order: IntArray, @JvmField val random: Random) {
    /** Appends count new indices after the current ones, in order. */
    fun expand(count: Int): IndexShuffle {
        val next = order.copyOf(order.size + count)
        for (i in 0 until count) next[order.size + i] = order.size + i
        return IndexShuffle(next, random)
    }
}

/** A media source item of the playlist. */
interface MediaSourceItem
