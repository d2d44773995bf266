package com.fenvaro.camera.makeup.commonui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters
import app.filter2.FilterBean
import app.filter2.LookBean
import app.makeup2.MakeupManager
import com.fenvaro.camera.makeup.sdk.MakeupController
import effect.FilterParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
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

    val shapeState = MutableStateFlow(shapeParams.snapshot())
    val skinState = MutableStateFlow(skinParams.snapshot())

    val appliedLookState = MutableStateFlow<LookBean?>(null)
    val appliedLook: StateFlow<LookBean?> = appliedLookState

    /** The strength of the applied look, 0..1, as the look slider sets it. */
    val lookStrengthState = MutableStateFlow(1.0)
    val lookStrength: StateFlow<Double> = lookStrengthState

    /** The makeup values held before a look is chosen; the Look tab restores them before the first look. */
    val defaults: MakeupStore get() = makeupStore

    /** The looks of the Look tab in list order, set by FilterTabFragment when its list loads. */
    var lookList: List<LookBean> = emptyList()

    private val selectedIndex = MutableStateFlow(-1)

    /** Position of the selected look in [lookList]; -1 while none is chosen. */
    val selectedPosition = PositionState(selectedIndex)

    /** The filter chosen in the Filter tab, if any. */
    val selectedFilterState = MutableStateFlow<FilterBean?>(null)

    /** Applies the look at the current look strength and marks it selected. */
    fun selectLook(look: LookBean) {
        selectedIndex.value = lookList.indexOf(look)
        appliedLookState.value = look
        faceRepository.data.lookApplier.applyLook(look, lookStrength.value)
    }

    /** Sends the filter at its own intensity to the SDK and marks it selected. */
    fun selectFilter(filter: FilterBean) {
        selectedFilterState.value = filter
        faceRepository.controller.applyFilter(FilterParameters(filter.name, filter.intensity))
    }
}

/** A selected position, read as a flow. */
class PositionState(val flow: Flow<Int>)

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
        viewModel.shapeState.value = params.snapshot()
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
        viewModel.skinState.value = params.snapshot()
    }
}
