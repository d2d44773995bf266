// Stand-in (library internals), reached only from kinds of the merged class app.media.select.OrderComparator that nothing in the app constructs (the app builds kinds 16 and 17).
package app.order

class OrderKey(@JvmField val value: Long) {
    companion object {
        @JvmStatic
        fun compare(a: OrderKey, b: OrderKey): Int = java.lang.Long.compare(a.value, b.value)
    }
}
