package com.fenvaro.camera.makeup.cam

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.filter2.LookBean
import com.fenvaro.camera.makeup.commonui.viewmodel.applyCurrentLook
import com.fenvaro.camera.makeup.commonui.viewmodel.emitTimestamp
import com.google.android.material.slider.Slider
import databinding.CameraBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt

// The camera screen's look controls: compare, the look slider and the collectors that follow the
// applied look. Collectors run in the view lifecycle scope; the continuation argument is unused.

/** While the compare button is held, the preview shows without the look; on release the look returns. */
internal class CompareTouchListener(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    private val kind: Int,
) : View.OnTouchListener {
    private var heldLook: LookBean? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val data = fragment.lookViewModel.faceRepository.data
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                v.isPressed = true
                heldLook = data.stateMapper.readCurrentState()
                data.lookApplier.clearAll()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.isPressed = false
                heldLook?.let { data.lookApplier.applyLook(it) }
                heldLook = null
            }
        }
        return true
    }
}

/** A user move of the look slider (0..100) sets the look strength and applies the look again. */
internal class LookSliderChangeListener(private val fragment: CameraFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (!fromUser) return
        val viewModel = fragment.beautyViewModel
        val strength = value / 100.0
        viewModel.lookStrengthState.value = strength
        val look = viewModel.appliedLook.value ?: return
        fragment.lookViewModel.faceRepository.data.lookApplier.applyLook(look, strength)
    }
}

/** The top bar shows the screen flash choice. */
internal class FlashModeCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.screenFlashEnabled
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { enabled -> binding.cameraTopBar.flashEnabled = enabled }
    }
}

/** The top bar shows the self-timer choice. */
internal class TimerCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.timerSeconds
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { seconds -> binding.cameraTopBar.timerSeconds = seconds }
    }
}

/** The look slider shows while a look is applied, at the look's strength. */
internal class LookSliderCollector(
    private val fragment: CameraFragment,
    private val binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.beautyViewModel
        viewModel.appliedLook.combine(viewModel.lookStrength) { look, strength -> look to strength }
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { (look, strength) ->
                binding.cameraLookSlider.visibility = if (look != null) View.VISIBLE else View.GONE
                binding.cameraLookSlider.value = (strength * 100.0).roundToInt().coerceIn(0, 100).toFloat()
            }
    }
}

/** Each newly applied look goes to the SDK and is stamped on the look view model. */
internal class LookCollector(
    private val fragment: CameraFragment,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.beautyViewModel.appliedLook
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .distinctUntilChanged()
            .collect { look ->
                if (look != null) {
                    fragment.beautyViewModel.lookStrengthState.value = 1.0
                    fragment.lookViewModel.applyCurrentLook(look)
                    fragment.lookViewModel.emitTimestamp()
                }
            }
    }
}

/** When the screen shows again, the makeup model is re-attached and the applied look sent again. */
internal class CameraResumeHandler(
    private val fragment: CameraFragment,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.beautyViewModel.makeupManager.faceEngine.refresh()
        val look = fragment.beautyViewModel.appliedLook.value ?: return
        fragment.lookViewModel.faceRepository.data.lookApplier.applyLook(look, fragment.beautyViewModel.lookStrength.value)
    }
}
