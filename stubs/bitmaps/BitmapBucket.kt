// Stand-in for a bitmap pool's per-size bucket; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package bitmaps

class BitmapBucket {
    /** Weak references to the pooled bitmaps. */
    @JvmField
    val references: ArrayList<Any?> = ArrayList()
}
