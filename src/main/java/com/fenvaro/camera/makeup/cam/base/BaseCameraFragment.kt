package com.fenvaro.camera.makeup.cam.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.utils.PermissionHelper
import com.fenvaro.camera.makeup.cam.utils.PermissionRequester
import kotlinx.coroutines.launch
import bridge.CameraLifecycleObserver
import bridge.StickerLifecycleObserver

/**
 * Base of the camera screen: the camera session (presenter lifecycle), the camera settings, the
 * preview layout helper and the music controller, plus the callbacks the screen answers.
 */
abstract class BaseCameraFragment : Fragment(), CameraCallback {
    /** Set before the fragment starts (the presenter is created in its onStart). */
    lateinit var cameraSession: CameraLifecycleObserver
    /** The music filter controller (kind 1). */
    lateinit var musicsController: StickerLifecycleObserver
    lateinit var previewLayoutHelper: PreviewLayoutHelper
    val settingsViewModel: CameraController by activityViewModels()
    /** Registered with the fragment; asks for runtime permissions and reports to onPermissionResult. */
    val permissionRequester = PermissionRequester(this)

    /** The window brightness before the screen flash changed it; negative when unknown. */
    var systemBrightness: Float = -1.0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        systemBrightness = requireActivity().window.attributes.screenBrightness
        // Without an injected session, the app graph's render SDK configuration drives the camera.
        if (!::cameraSession.isInitialized) {
            val graph = dagger.hilt.EntryPoints.get(requireContext().applicationContext, com.fenvaro.camera.makeup.app.AppComponent::class.java)
            cameraSession = CameraLifecycleObserver(graph.makeupSdkProvider.get())
        }
        if (!::musicsController.isInitialized) {
            musicsController = StickerLifecycleObserver(com.fenvaro.camera.makeup.sdk.MusicFilterController(requireContext()))
        }
        if (::cameraSession.isInitialized) {
            cameraSession.cameraCallback = this
            lifecycle.addObserver(cameraSession)
        }
        if (::musicsController.isInitialized) {
            lifecycle.addObserver(musicsController)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        viewLifecycleOwner.lifecycleScope.launch {
            PermissionHelper.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state -> if (state != PermissionState.Unknown) onPermissionResult(state, false, false) }
        }
    }

    abstract fun initView(view: View)

    /** True when the back press was handled. */
    open fun onBackPressed(): Boolean = false

    open fun onPermissionResult(state: PermissionState, fromShutter: Boolean, viewModelActive: Boolean) {}

    open fun onVisibilityChanged(visible: Boolean) {}
}
