// Stand-in for SlidingPaneLayout's internal FoldingFeatureObserver (its change listener, whose b is
// the layout), reached only from kind 2 of androidx.datastore.core.z_2.
package androidx.slidingpanelayout.widget

class e_2 {
    class Listener(@JvmField val b: Any?)

    @JvmField var d: Listener? = null
}
