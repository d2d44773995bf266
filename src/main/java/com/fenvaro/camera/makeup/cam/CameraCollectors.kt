package com.fenvaro.camera.makeup.cam

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.R
import databinding.CameraBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// The camera screen's state collectors, launched in the view lifecycle scope by initView. Each
// collects while the view is at least STARTED; the continuation argument is unused.

/** Applies the preview layout of the chosen aspect ratio; changes after the first are animated. */
internal class PreviewRatioCollector(
    private val fragment: CameraFragment,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var animate = false
        fragment.settingsViewModel.previewRatio
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { ratio ->
                fragment.applyPreviewScaffold(ratio, animate)
                animate = true
            }
    }
}

/** Shows the grid over the preview while it is enabled. */
internal class GridCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.gridEnabled
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { enabled -> binding.cameraGrid.visibility = if (enabled) View.VISIBLE else View.INVISIBLE }
    }
}

/** Shows the burst bar in photo mode while burst is enabled. */
internal class BurstCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.burstSettings
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { fragment.updateBurstLayoutVisibility(binding.cameraRecordTime.visibility != View.VISIBLE) }
    }
}

/** The music button is selected while the music is not muted. */
internal class MusicCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.muted
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { muted -> binding.btnCameraMusic.isSelected = !muted }
    }
}

/** The top bar clears the status bar and the bottom layout the navigation bar. */
internal class InsetsCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cameraViewModel.insets
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { insets ->
                val topParams = binding.cameraTopBar.layoutParams as ConstraintLayout.LayoutParams
                topParams.topMargin = insets.top
                binding.cameraTopBar.layoutParams = topParams
                val bottomParams = binding.cameraBottomLayout.layoutParams as ConstraintLayout.LayoutParams
                bottomParams.bottomMargin = insets.bottom
                binding.cameraBottomLayout.layoutParams = bottomParams
            }
    }
}

/** Shows the look reset button while the Shape or Skin panel is open. */
internal class SubPanelCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.burstState
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { panel ->
                val resettable = panel == BurstMode.Shape || panel == BurstMode.Skin
                binding.btnCameraLookReset.visibility = if (resettable) View.VISIBLE else View.GONE
            }
    }
}

/** The top bar shows the preview ratio, the burst choice and the stored settings on its switches. */
internal class TopBarCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = fragment.settingsViewModel
        val bar = binding.cameraTopBar
        fun <T> show(flow: Flow<T>, apply: (T) -> Unit) = scope.launch {
            flow.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { apply(it) }
        }
        show(settings.previewRatio) { bar.previewRatio = it }
        show(settings.burstSettings) { bar.burstEnabled = it.first }
        show(settings.shutterSoundEnabled) { bar.showSetting(R.id.setting_shutter_sound, it) }
        show(settings.timerSoundEnabled) { bar.showSetting(R.id.setting_timed_burst, it) }
        show(settings.focusSoundEnabled) { bar.showSetting(R.id.setting_focus_sound, it) }
        show(settings.touchCaptureEnabled) { bar.showSetting(R.id.setting_touch_capture, it) }
        show(settings.volumeKeyShootingEnabled) { bar.showSetting(R.id.setting_volume_key_shooting, it) }
        show(settings.hdPreviewEnabled) { bar.showSetting(R.id.setting_hd_preview, it) }
        show(settings.mediaAutoSaveEnabled) { bar.showSetting(R.id.setting_media_auto_save, it) }
    }
}
