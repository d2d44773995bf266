// Stand-in for RecyclerView's internal fast scroller (no served artifact exposes it); reached only
// from kind 5 of the merged app.sticker.ui.MultiScrollListener, which nothing in the app constructs.
package androidx.recyclerview.widget

class C_2(@JvmField val s: RecyclerView) {
    /** Minimum size of the list for the scrollbars to show. */
    @JvmField var a: Int = 0
    @JvmField var q: Int = 0
    @JvmField var r: Int = 0
    @JvmField var t: Boolean = false
    @JvmField var u: Boolean = false
    @JvmField var v: Int = 0
    @JvmField var k: Int = 0
    @JvmField var l: Int = 0
    @JvmField var n: Int = 0
    @JvmField var o: Int = 0

    /** Sets the scrollbar state. */
    fun g(state: Int) {
        v = state
    }
}
