// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from unconstructed kinds
// of app.support.DataHolder (the content hash and its pings).
package com.google.android.gms.internal.ads

import java.util.PriorityQueue

/** Word splitting and word hashes. */
object MB {
    /** Logs an error of the ads SDK. */
    @JvmStatic
    fun j(message: String, error: Throwable?) {
        android.util.Log.e("Ads", message, error)
    }

    @JvmStatic
    fun t(line: String, keepPunctuation: Boolean): Array<String> =
        line.split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()

    @JvmStatic
    fun a(word: String): Long = word.hashCode().toLong()
}

/** The rolling shingle hash. */
object tb_2 {
    @JvmStatic
    fun z(words: Array<String>, count: Int): Long =
        (0 until count).fold(0L) { h, i -> (h * 16785407L + (MB.a(words[i]) + 2147483647L) % 1073807359L) % 1073807359L }

    @JvmStatic
    fun m(words: Array<String>, start: Int, count: Int): String = words.copyOfRange(start, start + count).joinToString(" ")

    @JvmStatic
    fun c(power: Int, base: Long): Long = (0 until power).fold(1L) { r, _ -> r * base % 1073807359L }

    @JvmStatic
    fun u(capacity: Int, hash: Long, shingle: String, size: Int, queue: PriorityQueue<Any?>) {
        queue.add(g6_2(hash, shingle))
        if (queue.size > capacity) queue.poll()
    }
}

/** One hashed shingle. */
class g6_2(@JvmField val a: Long, @JvmField val b: String)

/** Orders shingles by hash. */
class c_2(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int = (o1 as g6_2).a.compareTo((o2 as g6_2).a)
}

/** The shingle encoder. */
class f6_2(@JvmField val kind: Int) {
    fun p1(text: String): ByteArray = text.toByteArray()
}

/** A stream that reads into a target buffer. */
interface N_2 {
    fun x(target: ByteArray, offset: Int, length: Int, allowEnd: Boolean): Boolean
}

/** A recorded ping: its code, time, label and text. */
class S3(@JvmField val a: Int, @JvmField val b: Long, @JvmField val c: Any?, @JvmField val d: String?)

/** The upload payload's source. */
class d4_2 {
    fun b(): Any = g4_2()
}

class g4_2 {
    fun d(): Any? = null
}

/** A ping request: a its settings, b its label holder, c the pinger, d the recorder, e extras. */
class wq {
    class Settings {
        @JvmField var i0 = false
        @JvmField var x0: Any? = null
    }

    class Label(@JvmField val b: Any?)

    class Pinger {
        fun a(text: String?, setting: Any?, extras: Any?, extra: Any?) {}
    }

    class Manager {
        fun b(task: Bi) {}
    }

    class Recorder(@JvmField val a: Manager)

    @JvmField val a = Settings()
    @JvmField val b = Label(null)
    @JvmField val c = Pinger()
    @JvmField val d = Recorder(Manager())
    @JvmField val e: Any? = null
}
