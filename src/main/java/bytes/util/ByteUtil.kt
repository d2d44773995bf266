@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes.util

import okio.SegmentedByteString

@JvmField
val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

fun decodeHexDigit(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}

/** Returns the index of the segment that holds the byte at [pos]. */
internal fun SegmentedByteString.segment(pos: Int): Int {
    // The directory holds each segment's end offset, so search for pos + 1.
    val directory = directory
    // With directory ends [3, 7], pos 2 gives key 3 and segment 0; pos 3 gives key 4, which has no
    // exact hit, so low ends at segment 1.
    val key = pos + 1
    var low = 0
    // Only the first segments.size directory entries are searched.
    var high = segments.size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midValue = directory[mid]
        when {
            midValue < key -> low = mid + 1
            midValue > key -> high = mid - 1
            else -> return mid
        }
    }
    // Not found: the byte lies in the segment at the insertion point.
    return low
}
