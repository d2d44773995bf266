// Stand-in for a second camera screen with a snapping makeup strip; only the unreached kind 8 of
// the merged app.sticker.ui.MultiScrollListener uses it.
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.filter2.MakeupBean
import app.filter2.MakeupSubOption

class CameraFragment2 : Fragment() {
    class Binding(val recycler: View, val toggleIcon: View)

    /** The view model members the snapping strip calls. */
    interface MakeupApplier {
        fun applyMakeup(bean: MakeupBean?)
        fun applySubOption(option: MakeupSubOption)
    }

    var scaled: Boolean = false
    val snapHelper: SnapHelper = LinearSnapHelper()
    lateinit var viewBinding: Binding
    lateinit var layoutManager: Lazy<RecyclerView.LayoutManager>
    lateinit var makeupViewModel: Lazy<MakeupApplier>
}
