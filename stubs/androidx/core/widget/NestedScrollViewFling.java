// Accessor for NestedScrollView's package-private fling target (its differential motion fling
// support); only unreached kinds of app.delegate.TaggedDelegate use it.
package androidx.core.widget;

public final class NestedScrollViewFling {
    private NestedScrollViewFling() {
    }

    /** Stops the running fling. */
    public static void stop(NestedScrollView view) {
        view.mDifferentialMotionFlingTarget.stopDifferentialMotionFling();
    }

    /** The vertical scroll factor the view scrolls by. */
    public static float scrollFactor(NestedScrollView view) {
        return view.getVerticalScrollFactorCompat();
    }
}
