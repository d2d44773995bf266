/*
 * Sorts and ranks values of many unrelated types through one Comparator whose rule is picked by
 * the kind number given at construction. compare switches on kind, casts both operands to the type
 * that kind expects, and returns a sign, where a negative result puts o1 first. Kind 3 builds kind
 * 6 and kind 7 instances of this class to pick the best member of each list before it compares the
 * groups. An operand whose type does not match its kind's casts throws ClassCastException, and
 * kinds 16, 17 and 20 return -1 when either operand is null.
 */
package app.media.select

import androidx.media3.common.q_2

import app.entry.Entry
import app.entry.KeyedEntry
import app.files.FileNaming
import app.label.ScoredLabel
import app.media.decode.CandidateHolder
import app.media.decode.TimedEntry
import app.media.metadata.MetadataEntry
import app.media.track.TrackKey
import app.option.WeightedOption
import app.order.OrderKey

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.google.common.collect.ComparisonChain

import java.io.File
import java.util.Collections
import java.util.Comparator

class OrderComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        var result = -1
        when(kind) {
            0 -> {
                // Descending by j: the operand with the larger j sorts first.
                return (o2 as q_2).j - (o1 as q_2).j
            }
            1 -> {
                val left = o1 as Int
                val right = o2 as Int
                // -1 sorts ahead of every other value and two -1s tie; other values sort
                // ascending, so [3, -1, 1] sorts as [-1, 1, 3].
                result = if (left == -1) {
                    if (right == -1) 0 else -1
                } else if (right == -1) {
                    1
                } else {
                    left - right
                }
            }
            2 -> {
                o1 as List<*>
                o2 as List<*>
                // Only the first element of each list is compared, ascending by score; an empty
                // list throws IndexOutOfBoundsException.
                return Integer.compare((o1[0] as ScoredTrack).score, (o2[0] as ScoredTrack).score)
            }
            3 -> {
                o1 as List<*>
                o2 as List<*>
                // Ranks two groups of VideoCandidate in three steps: by each group's best member
                // under kind 6, then the larger group counts as greater, then by each group's top
                // member under kind 7. Collections.max throws NoSuchElementException on an empty
                // list.
                return ComparisonChain.start().compare(VideoCandidate.comparePreferences(
                    Collections.max(o1, OrderComparator(6)) as VideoCandidate,
                    Collections.max(o2, OrderComparator(6)) as VideoCandidate
                ), 0)
                    .compare(o1.size, o2.size)
                    .compare(Collections.max(o1, OrderComparator(7)) as VideoCandidate, Collections.max(o2, OrderComparator(7)) as VideoCandidate, OrderComparator(7))
                    .result()
            }
            4 -> {
                // Finds each list's greatest holder by its natural ordering, then compares the two
                // winners with compareSelection.
                return Collections.max(o1 as List<AspectRatioItemViewHolder>)
                    .compareSelection(Collections.max(o2 as List<AspectRatioItemViewHolder>))
            }
            5 -> {
                o1 as List<*>
                o2 as List<*>
                return (o1[0] as TrackEntry).compareEntry(o2[0] as TrackEntry)
            }
            6 -> {
                return VideoCandidate.comparePreferences(o1 as VideoCandidate, o2 as VideoCandidate)
            }
            7 -> {
                val order1 = o1 as VideoCandidate
                val order2 = o2 as VideoCandidate
                // The direction comes from order1 alone: defaultOrder when order1 is within limits
                // and supported, otherwise its reverse, so the same bitrates rank the opposite way
                // when order1 fails either check. Pixel count only breaks bitrate ties.
                val directionOrdering =
                    if (order1.isWithinLimits && order1.isSupported) TrackOrderings.defaultOrder else TrackOrderings.defaultOrder.reverse()
                return ComparisonChain.start()
                    .compare(order1.bitrate, order2.bitrate, directionOrdering)
                    .compare(order1.pixelCount, order2.pixelCount, directionOrdering)
                    .result()
            }
            8 -> {
                o1 as MetadataEntry
                o2 as MetadataEntry
                return o1.order - o2.order
            }
            9 -> {
                o1 as MetadataEntry
                o2 as MetadataEntry
                // Float.compare gives a total order, so NaN weights sort after all others and -0.0
                // sorts before 0.0.
                return java.lang.Float.compare(o1.weight, o2.weight)
            }
            10 -> {
                o1 as File
                o2 as File
                // The operands are swapped, so the most recently modified file comes first;
                // lastModified returns 0 for a missing file, which puts it last.
                return java.lang.Long.compare(o2.lastModified(), o1.lastModified())
            }
            11 -> {
                o1 as Entry
                o2 as Entry
                // Both operands must also be KeyedEntry or the cast throws; the order is ascending
                // by key.
                return (o1 as KeyedEntry).key.compareTo((o2 as KeyedEntry).key)
            }
            12 -> {
                o1 as ByteArray
                o2 as ByteArray
                // A shorter array always sorts first. Arrays of the same length compare byte by
                // byte as signed values, so [1, 5] against [1, -3] returns 8.
                if (o1.size == o2.size) {
                    for (i in o1.indices) {
                        val b1 = o1[i]
                        val b2 = o2[i]
                        if (b1 != b2) {
                            return b1 - b2
                        }
                    }
                    return 0
                }
                return o1.size - o2.size
            }
            13 -> {
                o1 as File
                o2 as File
                // The operands are swapped, which gives descending lexicographic order by name.
                return o2.name.compareTo(o1.name)
            }

            14 -> {
                o1 as File
                o2 as File
                // Only the first FileNaming.prefixLength characters count, so files that share
                // that prefix tie; a shorter name makes substring throw
                // StringIndexOutOfBoundsException.
                return o1.name.substring(0, FileNaming.prefixLength).compareTo(o2.name.substring(0, FileNaming.prefixLength))
            }
            15 -> {
                o1 as TrackKey
                o2 as TrackKey
                return ComparisonChain.start()
                    .compare(o1.period, o2.period)
                    .compare(o1.group, o2.group)
                    .compare(o1.track, o2.track)
                    .result()
            }
            16 -> {
                if (o2 != null && o1 != null) {
                    // Reverse natural order; when either operand is null the result is -1,
                    // whichever one it is.
                    return (o2 as Comparable<Any>).compareTo(o1 as Any)
                }

                return -1
            }
            17 -> {
                if (o2 != null && o1 != null) {
                    // The latest timestamp comes first because the operands are swapped.
                    return (o2 as MediaItem).timestamp.compareTo((o1 as MediaItem).timestamp)
                }
                return -1
            }

            18 -> {
                o1 as OrderKey
                o2 as OrderKey
                return OrderKey.compare(o1, o2)

            }

            19 -> {
                o1 as WeightedOption
                o2 as WeightedOption
                return Integer.compare(o2.weight, o1.weight)
            }

            20 -> {
                if (o2 != null && o1 != null) {
                    // compareWith is called on o2, which reverses its order.
                    return (o2 as TimeLineGroupItem).compareWith(o1 as TimeLineGroupItem)
                }
                return -1
            }

            21 -> {
                o1 as CandidateHolder
                o2 as CandidateHolder
                return Integer.compare(o1.candidate.priority, o2.candidate.priority)
            }
            22 -> {
                o1 as TimedEntry
                o2 as TimedEntry
                return o1.time.compareTo(o2.time)
            }

            23 -> {
                o1 as ScoredLabel
                o2 as ScoredLabel
                // Higher rank first; ties fall to name and then to detail, both ascending.
                result = Integer.compare(o2.rank, o1.rank)
                if (result == 0) {
                    result = o1.name.compareTo(o2.name)
                    if (result == 0) {
                        result = o1.detail.compareTo(o2.detail)
                    }
                }
            }

            else -> {
                o1 as ScoredLabel
                o2 as ScoredLabel
                // Mirror of kind 23 built on score: score, name and detail all sort descending.
                // This branch serves every kind outside 0 to 23.
                result = Integer.compare(o2.score, o1.score)
                if (result == 0) {
                    result = o2.name.compareTo(o1.name)
                    if (result == 0) {
                        result = o2.detail.compareTo(o1.detail)
                    }
                }
            }
        }

        return result
    }
}
