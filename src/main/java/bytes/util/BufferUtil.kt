@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes.util

import okio.Buffer
import okio.Options
import okio.Segment

@JvmField
val HEX_DIGITS_BYTES = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Reads [limit] bytes as a UTF-8 line, then consumes the byte at [limit] as the terminator without
 * checking it, so the buffer must hold at least limit + 1 bytes. A '\r' just before it is dropped:
 * "ab\r\n" with limit 3 gives "ab" and consumes 4 bytes.
 */
fun Buffer.readLineStrict(limit: Long): String {
    // The limit > 0 check keeps an empty line from reading index -1.
    return if (limit > 0 && this[limit - 1L] == '\r'.code.toByte()) {
        readString(limit - 1L, Charsets.UTF_8).also {
            skip(2L)
        }
    } else {
        readString(limit, Charsets.UTF_8).also {
            skip(1L)
        }
    }
}

/**
 * Returns the index of the longest option that prefixes the buffer, or -1. With [selectTruncated],
 * -2 means the buffer ended while a longer option could still match. Each trie node starts with a
 * negated scan length or a choice count, then the option selected here, or -1.
 */
fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head = head ?: return if (selectTruncated) -2 else -1
    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var triePos = 0
    var prefixIndex = -1

    search@ while (true) {
        val scanOrSelect = trie[triePos++]
        val possibleSelect = trie[triePos++]
        // Keep the last complete option so that a longer match which later fails still returns it.
        if (possibleSelect != -1) {
            prefixIndex = possibleSelect
        }

        if (s == null) {
            break@search
        }

        val nextStep: Int
        if (scanOrSelect < 0) {
            // Scan the buffer, keeping track of our indexes into both it and the trie.
            val trieLimit = triePos + -scanOrSelect
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) return prefixIndex // Fail: the byte doesn't match the trie.
                val scanComplete = triePos == trieLimit

                // Advance to the next byte, wrapping if necessary.
                if (pos == limit) {
                    // Segments form a circular list, so reaching head again means every byte was
                    // read.
                    s = s!!.next!!
                    pos = s.pos
                    limit = s.limit
                    data = s.data
                    if (s === head) {
                        // The buffer ran out before the scan was complete.
                        if (!scanComplete) break@search
                        s = null // No more segments! The next trie node will be our last chance to find a match.
                    }
                }

                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Linear search the trie for the next byte. We must find one.
            val byte = data[pos++].toInt() and 0xff
            val trieEnd = triePos + scanOrSelect
            while (true) {
                if (triePos == trieEnd) return prefixIndex // Fail 'cause we've exhausted the options. Give up.
                if (byte == trie[triePos]) {
                    nextStep = trie[triePos + scanOrSelect]
                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        limit = s.limit
                        data = s.data
                        if (s === head) {
                            s = null // No more segments! The next trie node will be our last chance to find a match.
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is the selected option; a negative one is the negated trie position
        // of the next node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    // The buffer was exhausted before the trie.
    return if (selectTruncated) -2 else prefixIndex
}
