// Stand-in for the makeup preview screen that hosts the filter picker; only the makeup-panel filter picker (cam.preview.FilterAdapter/FilterViewHolder), which nothing in the app constructs, uses it.
package com.fenvaro.camera.makeup.cam.preview

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager

open class MakeupFragment : Fragment() {
    class PreviewBinding(
        @JvmField val root: View,
        @JvmField val previewImage: ImageView,
        @JvmField val overlayImage: ImageView,
        @JvmField val topView: View,
        @JvmField val bottomView: View
    )

    /** The preview's state holder; launchSetState switches its makeup state. */
    class PreviewController : ViewModel() {
        @JvmField var stateIndex = 0
    }

    lateinit var viewBinding: PreviewBinding
    val controller: Lazy<PreviewController> = lazy { PreviewController() }

    fun billingManager(): InAppBillingAndAdsManager = InAppBillingAndAdsManager(requireContext())
}
