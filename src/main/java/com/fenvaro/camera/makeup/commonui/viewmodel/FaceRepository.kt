package com.fenvaro.camera.makeup.commonui.viewmodel

import android.content.Context
import app.beauty2.ActionModeImpl
import app.filter2.LookBean
import app.makeup2.MakeupManager
import bridge.MakeupStateMapper
import com.fenvaro.camera.makeup.sdk.MakeupController
import com.fenvaro.camera.makeup.sdk.MakeupSdk
import effect.FilterParameters

/** The makeup controller of the process and the objects that read and apply looks through it. */
class FaceRepository(val controller: MakeupController) {
    @Volatile
    var data: FaceData = FaceData(controller)

    companion object {
        @Volatile
        private var instance: FaceRepository? = null

        @JvmStatic
        fun get(context: Context): FaceRepository = instance ?: synchronized(this) {
            instance ?: FaceRepository(MakeupController(MakeupSdk(context.applicationContext))).also { instance = it }
        }
    }
}

/** What the repository holds at one time: the state mapper and the look applier of its controller. */
class FaceData(val controller: MakeupController) {
    val stateMapper = MakeupStateMapper(controller, 1)
    val lookApplier = LookApplier(controller, stateMapper)
}

/**
 * Sends a look's shape, skin, makeup and filter to the makeup controller. [strength] (0..1) scales
 * the makeup intensities and the filter level, as the camera's look slider sets it.
 */
class LookApplier(private val controller: MakeupController, private val stateMapper: MakeupStateMapper) {
    fun applyLook(look: LookBean, strength: Double = 1.0) {
        look.shape?.let { stateMapper.applyFaceShape(it) }
        look.effect?.let { stateMapper.applySkin(it) }
        look.makeup?.let { makeup ->
            val manager: MakeupManager = controller.getModelHelper()
            // The whole-look mode clears the values it recorded of the last look, then records and applies these.
            val values = LinkedHashMap<String, Any?>()
            makeup.values.forEach { (key, value) ->
                values[key] = if (key.startsWith("makeup_intensity") && value is Double) value * strength else value
            }
            manager.applyActionMode(ActionModeImpl(values, false))
        }
        look.filter?.let { controller.applyFilter(FilterParameters(it.filterName, it.intensity * strength)) }
    }

    /** Takes every effect off: makeup cleared, shape and skin at their defaults, the original filter. */
    fun clearAll() {
        controller.getModelHelper().clearAll()
        controller.applyFaceParams(app.beauty2.ShapeParameters())
        controller.applySkinParams(app.beauty2.SkinParameters())
        controller.applyFilter(FilterParameters("origin", 0.0))
    }
}
