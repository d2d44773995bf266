// Stand-in (library internals), reached only from kinds of the merged class app.media.select.OrderComparator that nothing in the app constructs (the app builds kinds 16 and 17).
package app.media.select

import com.google.common.collect.Ordering

/** A track with a match score. */
class ScoredTrack(@JvmField val score: Int)

/** A track row compared by its selection state. */
class AspectRatioItemViewHolder(@JvmField val selection: Int) : Comparable<AspectRatioItemViewHolder> {
    override fun compareTo(other: AspectRatioItemViewHolder): Int = compareSelection(other)

    fun compareSelection(other: AspectRatioItemViewHolder): Int = Integer.compare(selection, other.selection)
}

/** A track entry compared by its rank. */
class TrackEntry(@JvmField val rank: Int) {
    fun compareEntry(other: TrackEntry): Int = Integer.compare(rank, other.rank)
}

/** The value orderings of track selection. */
object TrackOrderings {
    @JvmField
    val defaultOrder: Ordering<Int> = Ordering.natural()
}
