package com.fenvaro.camera.makeup.commonui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters
import app.filter2.LookBean
import app.makeup2.MakeupManager
import com.fenvaro.camera.makeup.sdk.MakeupController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation

/** The beauty state of the camera screen: face shape, skin, the applied look and the makeup held by the SDK. */
class CameraViewModel(application: Application) : AndroidViewModel(application) {
    val faceRepository: FaceRepository = FaceRepository.get(application)
    val makeupManager = MakeupSession(faceRepository.controller)
    val beautyController = BeautyController(faceRepository.controller)
    val makeupStore = MakeupStore(faceRepository.controller)

    var shapeParams: ShapeParameters = faceRepository.controller.getFaceParams()
    var skinParams: SkinParameters = faceRepository.controller.getSkinParams()

    val shapeState = MutableStateFlow(shapeParams)
    val skinState = MutableStateFlow(skinParams)

    val appliedLookState = MutableStateFlow<LookBean?>(null)
    val appliedLook: StateFlow<LookBean?> = appliedLookState

    /** The strength of the applied look, 0..1, as the look slider sets it. */
    val lookStrengthState = MutableStateFlow(1.0)
    val lookStrength: StateFlow<Double> = lookStrengthState
}

/** The makeup model of the SDK; refresh() re-attaches it after the render handle was (re)made. */
class MakeupSession(private val controller: MakeupController) {
    val faceEngine: MakeupManager
        get() = controller.getModelHelper()
}

/** Sets face shape and skin back to their defaults. */
class BeautyController(private val controller: MakeupController) {
    fun resetShape(params: ShapeParameters) {
        controller.applyFaceParams(ShapeParameters())
    }

    fun resetSkin(params: SkinParameters) {
        controller.applySkinParams(SkinParameters())
    }
}

/** The makeup values the SDK holds now, by key. */
class MakeupStore(private val controller: MakeupController) {
    fun snapshot(): LinkedHashMap<String, Any> = controller.getModelHelper().makeupItems
}

/** After a shape reset: reads the shape back from the SDK into the view model's state. */
class ShapeResetBlock(
    private val viewModel: CameraViewModel,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val params = viewModel.faceRepository.controller.getFaceParams()
        viewModel.shapeParams = params
        viewModel.shapeState.value = params
    }
}

/** After a skin reset: reads the skin back from the SDK into the view model's state. */
class SkinResetBlock(
    private val viewModel: CameraViewModel,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val params = viewModel.faceRepository.controller.getSkinParams()
        viewModel.skinParams = params
        viewModel.skinState.value = params
    }
}
