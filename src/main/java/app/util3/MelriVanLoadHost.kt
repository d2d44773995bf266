package app.util3

import android.widget.FrameLayout

/**
 * View binding of a look item's downloading overlay (inflated from its ViewStub): the root and
 * the overlay layout, which are the same view.
 */
class MelriVanLoadHost(val root: FrameLayout, @JvmField val downloadingLayout: FrameLayout)
