package com.fenvaro.camera.makeup.cam.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.W_2
import bridge.PhotoLifecycleObserver
import com.fenvaro.camera.makeup.app.ComponentFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.google.android.material.tabs.TabLayout
import databinding.EditorMakeupBinding
import kotlinx.coroutines.launch

/**
 * The photo makeup editor host (injection kind 1 of ComponentFragment): it gets the billing
 * manager and the photo presenter's lifecycle observer, and holds the path of the image edited.
 */
class EditorActivity : ComponentFragment(1) {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var photoLifecycleObserver: PhotoLifecycleObserver
    var imagePath: String? = null

    val makeupViewModel: MakeupViewModel by viewModels()

    lateinit var viewBinding: EditorMakeupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePath = arguments?.getString("image_path")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = EditorMakeupBinding.inflate(inflater, container, false)
        // The observer reads this editor (its view and image path) through the callback's target
        // when the lifecycle starts.
        photoLifecycleObserver.photoCallback = W_2(this, 9)
        lifecycle.addObserver(photoLifecycleObserver)
        return viewBinding.root
    }

    /**
     * One tab per icon (0 look, 1 makeup, 2 filter, 3 shape, 4 skin); a selected tab shows the camera's panel for it,
     * which reads this editor's view models. A look intent ("camera_intent") with both keys selects its look once the
     * looks are loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tab is titled as the camera's tab whose panel it shows.
        EditorFragment.iconIds.forEachIndexed { tab, iconId ->
            viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setIcon(iconId)
                .setText(CameraFragment.TAB_TITLES[CAMERA_TABS[tab]]), false)
        }
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val panel = CameraFragment.TAB_FRAGMENTS.getValue(CAMERA_TABS[tab.position])
                childFragmentManager.beginTransaction()
                    .replace(viewBinding.panelContainer.id, panel.getConstructor().newInstance(), panel.name).commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        val intent = arguments?.let { BundleCompat.getParcelable(it, "camera_intent", UserIntent::class.java) }
        if (intent is LookIntent && intent.lookCategoryKey != null && intent.lookItemKey != null) {
            viewLifecycleOwner.lifecycleScope.launch { LookIntentSelectJob(this@EditorActivity, intent)(this) }
        }
    }

    companion object {
        /** The camera's tab of each of the editor's tabs (look, makeup, filter, shape, skin), whose panel it shows. */
        private val CAMERA_TABS = intArrayOf(0, 1, 4, 3, 2)
    }
}
