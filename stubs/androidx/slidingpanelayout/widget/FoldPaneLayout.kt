// Stand-in for SlidingPaneLayout's private folding-feature field, reached only from kind 2 of
// androidx.datastore.core.z_2.
package androidx.slidingpanelayout.widget

import android.content.Context
import androidx.window.layout.FoldingFeature

open class FoldPaneLayout(context: Context) : SlidingPaneLayout(context) {
    /** mFoldingFeature. */
    @JvmField var u: FoldingFeature? = null
}
