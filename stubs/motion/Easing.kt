// Stand-in for an easing helper;
// reached only from a kind of the merged app.sticker.ui.AnimationUpdateListener that nothing in
// the app constructs.
package motion

object Easing {
    /** Maps fraction from [fromStart, fromEnd] onto [toStart, toEnd], clamped. */
    @JvmStatic
    fun interpolate(toStart: Float, toEnd: Float, fromStart: Float, fromEnd: Float, fraction: Float): Float {
        if (fraction <= fromStart) return toStart
        if (fraction >= fromEnd) return toEnd
        return toStart + (toEnd - toStart) * (fraction - fromStart) / (fromEnd - fromStart)
    }
}
