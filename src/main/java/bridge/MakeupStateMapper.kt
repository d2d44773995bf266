/*
 * Converts between the makeup controller's live state and the look types, in both directions.
 * readCurrentState copies the makeup items, filter, skin and face parameters into a new LookBean.
 * applyFaceShape and applySkin copy a LookShape or LookSkin field by field into SDK parameter
 * objects and push them to the controller. Every conversion passes its arguments by position, so a
 * field whose order differs from its constructor's order lands in the wrong slot without any
 * error.
 */
package bridge

import com.fenvaro.camera.makeup.sdk.MakeupController
import effect.FilterParameters
import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters
import app.filter2.LookBean
import app.filter2.LookFilter
import app.filter2.LookMakeup
import app.filter2.LookShape
import app.filter2.LookSkin

/**
 * Holds one controller, and the variant argument never changes which one.
 */
class MakeupStateMapper(makeupSdkController: MakeupController, variant: Int) {
    val sdkController: MakeupController

    init {
        when (variant) {
            1 -> sdkController = makeupSdkController
            else -> sdkController = makeupSdkController
        }
    }

    /**
     * Read current state of the sdk and return it as a [LookBean]
     */
    fun readCurrentState(): LookBean {
        // Because of with, getModelHelper, faceBeauty, getSkinParams and getFaceParams all read
        // from the held controller.
        with(sdkController) {
            val makeup = LookMakeup(getModelHelper().makeupItems)
            // The run block yields its last expression, a LookFilter holding the current filter
            // name and level.
            val filter = faceBeauty.run {
                val name = filterName
                val intensity = filterLevel
                FilterParameters(name, intensity)
                LookFilter(name, intensity)
            }
            val skinParams = getSkinParams()
            // Eight skin intensities are passed by position, so their order must match LookSkin's
            // constructor.
            val effect = LookSkin(
                skinParams.blurIntensity,
                skinParams.colorIntensity,
                skinParams.redIntensity,
                skinParams.sharpenIntensity,
                skinParams.eyeBrightIntensity,
                skinParams.toothIntensity,
                skinParams.removePouchIntensity,
                skinParams.removeLawPatternIntensity,
            )
            val faceParams = getFaceParams()
            // All 26 face intensities are passed by position into LookShape.
            val shape = faceParams.let {
                LookShape(
                    it.cheekThinningIntensity,
                    it.cheekVIntensity,
                    it.cheekNarrowIntensity,
                    it.cheekShortIntensity,
                    it.cheekSmallIntensity,
                    it.cheekBonesIntensity,
                    it.lowerJawIntensity,
                    it.eyeEnlargingIntensity,
                    it.eyeCircleIntensity,
                    it.chinIntensity,
                    it.forHeadIntensity,
                    it.noseIntensity,
                    it.mouthIntensity,
                    it.canthusIntensity,
                    it.eyeSpaceIntensity,
                    it.eyeRotateIntensity,
                    it.longNoseIntensity,
                    it.philtrumIntensity,
                    it.smileIntensity,
                    it.browHeightIntensity,
                    it.browSpaceIntensity,
                    it.eyeLidIntensity,
                    it.eyeHeightIntensity,
                    it.browThickIntensity,
                    it.lipThickIntensity,
                    it.faceThreeIntensity,
                )
            }

            // The four parts captured above are assigned after construction rather than passed to
            // the constructor.
            val lookBean = LookBean(0, 0, "", null, null, false)
            lookBean.makeup = makeup
            lookBean.filter = filter
            lookBean.effect = effect
            lookBean.shape = shape
            return lookBean
        }
    }

    /**
     * Apply [LookShape] to the sdk
     * @param shape The [LookShape] to apply
     */
    fun applyFaceShape(shape: LookShape) {
        // Twenty-six shape values are passed by position, so ShapeParameters must declare them in
        // this same order.
        val faceShapeParams = ShapeParameters(
            shape.jawWidth,
            shape.chinLength,
            shape.cheekWidth,
            shape.noseWidth,
            shape.noseHeight,
            shape.eyeSize,
            shape.eyeDistance,
            shape.browHeight,
            shape.mouthWidth,
            shape.lipHeight,
            shape.chinHeight,
            shape.foreheadHeight,
            shape.faceSlim,
            shape.jawSlim,
            shape.cheekLift,
            shape.eyeTilt,
            shape.noseBridge,
            shape.lipWidth,
            shape.earSize,
            shape.neckLength,
            shape.eyeSpacing,
            shape.templeWidth,
            shape.mouthCorner,
            shape.chinPointed,
            shape.foreheadWidth,
            shape.faceRatio,
        )
        sdkController.applyFaceParams(faceShapeParams)
    }

    /**
     * Apply [LookSkin] to the sdk
     */
    fun applySkin(skin: LookSkin) {
        // Eight skin values are passed by position into SkinParameters, in the order listed here.
        val skinParams = SkinParameters(
            skin.whitening,
            skin.smoothing,
            skin.ruddy,
            skin.brightness,
            skin.sharpness,
            skin.saturation,
            skin.softness,
            skin.glow
        )
        sdkController.applySkinParams(skinParams)
    }
}
