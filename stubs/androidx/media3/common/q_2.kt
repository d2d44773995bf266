// Stand-in (library internals), reached only from kinds of the merged class app.media.select.OrderComparator that nothing in the app constructs (the app builds kinds 16 and 17).
package androidx.media3.common

/** A track's selection priority (j). */
class q_2(@JvmField val j: Int)
