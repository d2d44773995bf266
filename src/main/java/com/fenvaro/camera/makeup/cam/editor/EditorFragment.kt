package com.fenvaro.camera.makeup.cam.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.app.ComponentFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import databinding.EditorMakeupBinding
import kotlinx.coroutines.launch

/**
 * The photo makeup editor page (injection kind 2 of ComponentFragment). faceRenderEnabled turns the
 * face render of the preview frames on or off; it is read on every frame.
 */
class EditorFragment : ComponentFragment(2) {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    @Volatile
    var faceRenderEnabled: Boolean = true

    val makeupViewModel: MakeupViewModel by viewModels()

    lateinit var viewBinding: EditorMakeupBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = EditorMakeupBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One tab per icon: 0 look, 1 makeup, 2 filter, 3 shape, 4 skin.
        for (iconId in iconIds) {
            viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setIcon(iconId), false)
        }
    }

    /** Asks the preview surface to draw the current frame again. */
    fun updatePreview() {
        viewBinding.surfaceView.requestRender()
    }

    /** A look with both keys is looked up and applied; otherwise the look tab is selected. */
    fun handleLook(intent: LookIntent) {
        if (intent.lookCategoryKey != null && intent.lookItemKey != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                LookIntentCollectorJob(this@EditorFragment, intent)(this)
            }
        } else {
            viewBinding.tabLayout.getTabAt(0)?.let { viewBinding.tabLayout.selectTab(it, true) }
        }
    }

    fun handleFilter(intent: FilterIntent) {
        viewBinding.tabLayout.getTabAt(2)?.let { viewBinding.tabLayout.selectTab(it, true) }
    }

    /** The editor page has no sticker tab: a sticker intent changes nothing here. */
    fun handleSticker(intent: StickerIntent) = Unit

    companion object {
        /** Icons of the editor tabs, in tab order (look, makeup, filter, shape, skin). */
        @JvmField
        val iconIds = intArrayOf(
            R.drawable.editor_tab_look,
            R.drawable.editor_tab_makeup,
            R.drawable.editor_tab_filter,
            R.drawable.editor_tab_shape,
            R.drawable.editor_tab_skin,
        )
    }
}
