/*
 * Keeps one face-beauty effect and pushes shape, skin and filter settings to it, either in bulk
 * from ShapeParameters and SkinParameters or one key at a time, and reads them back into reusable
 * parameter objects. A j_2 handle is created at construction, and getFuHandle rebuilds it whenever
 * the handle or its b is null. Each new handle goes through initFuHandle, which sets modes on
 * faceBeauty, stores faceBeauty into the handle's b, refreshes the makeup manager and re-applies
 * currentFilter. The bulk setters write through the handle's b, while the per-key setters write
 * faceBeauty directly.
 */
package com.fenvaro.camera.makeup.sdk

import beauty.BeautyEffect
import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters
import effect.DynamicEffect
import app.makeup2.MakeupManager
import com.faceunity.core.faceunity.j_2
import com.faceunity.wrapper.faceunity
import app.adapters.SwitchAction
import model.BundleRef
import model.ColorValue
import effect.FilterEffect
import effect.FilterParameters
import effect.DynamicType
import mode.BeautyProperty
import mode.MultiMode
import log.SdkLog
import delinsa.DelinsaEffect
import luqi.LuqiEffect
import riji.RijiEffect
import fugu.FuguEffect
import heibai.HeibaiEffect
import gaoleng.GaolengEffect
import tianmei.TianmeiEffect
import geek.GeekEffect
import dishi.DishiEffect

/** 扮靓管理. */
class MakeupController(val sdkInitConfigurator: SdkConfigurator) {

    /** The FaceUnity AI processor whose tracking results are read. */
    @JvmField
    var processorType: camera.types.ProcessorType = camera.types.ProcessorType.FACE_PROCESSOR

    /** The SDK's render kit. */
    @JvmField
    val renderKit = com.faceunity.core.faceunity.RenderKit()

    /** Set when the next rendered frame is to be drawn. */
    @JvmField
    var drawPending = false

    @JvmField
    val textureDrawer = com.faceunity.core.faceunity.TextureDrawer()

    /**
     * Null only until the init block runs; getFuHandle replaces it whenever it or its b is null.
     */
    var faceUnityHandle: j_2? = null

    /** 美颜. */
    val faceBeauty: BeautyEffect = BeautyEffect(BundleRef(MakeupSdkConfig.faceBeautyBundle))

    /** 美妆. */
    val modelHelperLazy = lazy(SwitchAction(this, 22))

    /** 美型. */
    private val faceParams = ShapeParameters()

    /** 美肤. */
    private val skinParams = SkinParameters()

    /** 滤镜. */
    var currentFilter: FilterEffect? = null

    /**
     * This runs during construction and must stay below faceBeauty, modelHelperLazy and
     * currentFilter, because Kotlin initializes properties and init blocks in declaration order
     * and initFuHandle reads all three.
     */
    init {
        initFuHandle(j_2.g.b().also { faceUnityHandle = it })
    }

    /**
     * Does nothing when the handle has no b. The first block stores and pushes the name together
     * with whatever level the effect already holds; the second then stores and pushes the
     * requested level, so the effect ends with both values from filterParams.
     */
    fun applyFilter(filterParams: FilterParameters) {
        getFuHandle().b?.run {
            filterName = filterParams.name
            updateAttribute(filterName, "filter_name")
            updateAttribute(filterLevel, "filter_level")
        }
        getFuHandle().b?.run {
            filterLevel = filterParams.level
            updateAttribute(filterLevel, "filter_level")
        }
    }

    /**
     * 设置瘦脸(大眼) FaceParams 数据
     * @param faceParams ShapeParameters
     */
    fun applyFaceParams(faceParams: ShapeParameters) {
        // The elvis return covers a handle whose b is null, leaving every intensity unchanged.
        val faceBeautyHandle = getFuHandle().b ?: return
        // Intensities with a dedicated update method (cheek thinning, narrow and small, eye
        // enlarging, chin, forehead, nose, mouth) go straight to it; every other one is first
        // stored on the effect through also, then pushed under its SDK attribute key, e.g.
        // cheekVIntensity is sent as "cheek_v".
        faceBeautyHandle.updateCheekThinning(faceParams.cheekThinningIntensity)
        faceBeautyHandle.updateAttribute(faceParams.cheekVIntensity.also { faceBeautyHandle.cheekVIntensity = it }, "cheek_v")
        faceBeautyHandle.updateCheekNarrow(faceParams.cheekNarrowIntensity)
        faceBeautyHandle.updateAttribute(faceParams.cheekShortIntensity.also { faceBeautyHandle.cheekShortIntensity = it }, "cheek_short")
        faceBeautyHandle.updateCheekSmall(faceParams.cheekSmallIntensity)
        faceBeautyHandle.updateAttribute(faceParams.cheekBonesIntensity.also { faceBeautyHandle.cheekBonesIntensity = it }, "intensity_cheekbones")
        faceBeautyHandle.updateAttribute(faceParams.lowerJawIntensity.also { faceBeautyHandle.lowerJawIntensity = it }, "intensity_lower_jaw")
        faceBeautyHandle.updateEyeEnlarging(faceParams.eyeEnlargingIntensity)
        faceBeautyHandle.updateAttribute(faceParams.eyeCircleIntensity.also { faceBeautyHandle.eyeCircleIntensity = it }, "intensity_eye_circle")
        faceBeautyHandle.updateChin(faceParams.chinIntensity)
        faceBeautyHandle.updateForHead(faceParams.forHeadIntensity)
        faceBeautyHandle.updateNose(faceParams.noseIntensity)
        faceBeautyHandle.updateMouth(faceParams.mouthIntensity)
        faceBeautyHandle.updateAttribute(faceParams.canthusIntensity.also { faceBeautyHandle.canthusIntensity = it }, "intensity_canthus")
        faceBeautyHandle.updateAttribute(faceParams.eyeSpaceIntensity.also { faceBeautyHandle.eyeSpaceIntensity = it }, "intensity_eye_space")
        faceBeautyHandle.updateAttribute(faceParams.eyeRotateIntensity.also { faceBeautyHandle.eyeRotateIntensity = it }, "intensity_eye_rotate")
        faceBeautyHandle.updateAttribute(faceParams.longNoseIntensity.also { faceBeautyHandle.longNoseIntensity = it }, "intensity_long_nose")
        faceBeautyHandle.updateAttribute(faceParams.philtrumIntensity.also { faceBeautyHandle.philtrumIntensity = it }, "intensity_philtrum")
        faceBeautyHandle.updateAttribute(faceParams.smileIntensity.also { faceBeautyHandle.smileIntensity = it }, "intensity_smile")
        faceBeautyHandle.updateAttribute(faceParams.browHeightIntensity.also { faceBeautyHandle.browHeightIntensity = it }, "intensity_brow_height")
        faceBeautyHandle.updateAttribute(faceParams.browSpaceIntensity.also { faceBeautyHandle.browSpaceIntensity = it }, "intensity_brow_space")
        faceBeautyHandle.updateAttribute(faceParams.eyeLidIntensity.also { faceBeautyHandle.eyeLidIntensity = it }, "intensity_eye_lid")
        faceBeautyHandle.updateAttribute(faceParams.eyeHeightIntensity.also { faceBeautyHandle.eyeHeightIntensity = it }, "intensity_eye_height")
        faceBeautyHandle.updateAttribute(faceParams.browThickIntensity.also { faceBeautyHandle.browThickIntensity = it }, "intensity_brow_thick")
        faceBeautyHandle.updateAttribute(faceParams.lipThickIntensity.also { faceBeautyHandle.lipThickIntensity = it }, "intensity_lip_thick")
        // The per-key setter pushes faceThreeIntensity under the same "face_threed" key.
        faceBeautyHandle.updateAttribute(faceParams.faceThreeIntensity.also { faceBeautyHandle.faceThreeIntensity = it }, "face_threed")
    }

    /**
     * 设置美型
     * @param key String
     * @param value Double
     */
    fun setFaceIntensityByKey(key: String, value: Double) {
        // Writes faceBeauty itself rather than the handle's b. Accepted keys are the
        // ShapeParameters names in snake case, which differ from the pushed attribute keys, e.g.
        // "eye_circle_intensity" is sent as "intensity_eye_circle". A key that matches no branch,
        // such as "cheek_v", changes nothing and raises no error.
        faceBeauty.apply {
            when (key) {
                "cheek_thinning_intensity" -> {
                    updateCheekThinning(value)
                }

                "cheek_v_intensity" -> {
                    // Storing the value on the effect is what getFaceParams later reads back.
                    cheekVIntensity = value
                    updateAttribute(value, "cheek_v")
                }

                "cheek_narrow_intensity" -> {
                    updateCheekNarrow(value)
                }

                "cheek_small_intensity" -> {
                    updateCheekSmall(value)
                }

                "cheek_short_intensity" -> {
                    cheekShortIntensity = value
                    updateAttribute(value, "cheek_short")
                }

                "cheek_bones_intensity" -> {
                    cheekBonesIntensity = value
                    updateAttribute(value, "intensity_cheekbones")
                }

                "lower_jaw_intensity" -> {
                    lowerJawIntensity = value
                    updateAttribute(value, "intensity_lower_jaw")
                }

                "eye_enlarging_intensity" -> {
                    updateEyeEnlarging(value)
                }

                "eye_circle_intensity" -> {
                    eyeCircleIntensity = value
                    updateAttribute(value, "intensity_eye_circle")
                }

                "chin_intensity" -> {
                    updateChin(value)
                }

                "for_head_intensity" -> {
                    updateForHead(value)
                }

                "nose_intensity" -> {
                    updateNose(value)
                }

                "mouth_intensity" -> {
                    updateMouth(value)
                }

                "canthus_intensity" -> {
                    canthusIntensity = value
                    updateAttribute(value, "intensity_canthus")
                }

                "eye_space_intensity" -> {
                    eyeSpaceIntensity = value
                    updateAttribute(value, "intensity_eye_space")
                }

                "eye_rotate_intensity" -> {
                    eyeRotateIntensity = value
                    updateAttribute(value, "intensity_eye_rotate")
                }

                "long_nose_intensity" -> {
                    longNoseIntensity = value
                    updateAttribute(value, "intensity_long_nose")
                }

                "philtrum_intensity" -> {
                    philtrumIntensity = value
                    updateAttribute(value, "intensity_philtrum")
                }

                "smile_intensity" -> {
                    smileIntensity = value
                    updateAttribute(value, "intensity_smile")
                }

                "brow_height_intensity" -> {
                    browHeightIntensity = value
                    updateAttribute(value, "intensity_brow_height")
                }

                "brow_space_intensity" -> {
                    browSpaceIntensity = value
                    updateAttribute(value, "intensity_brow_space")
                }

                "eye_lid_intensity" -> {
                    eyeLidIntensity = value
                    updateAttribute(value, "intensity_eye_lid")
                }

                "eye_height_intensity" -> {
                    eyeHeightIntensity = value
                    updateAttribute(value, "intensity_eye_height")
                }

                "brow_thick_intensity" -> {
                    browThickIntensity = value
                    updateAttribute(value, "intensity_brow_thick")
                }

                "lip_thick_intensity" -> {
                    lipThickIntensity = value
                    updateAttribute(value, "intensity_lip_thick")
                }

                "face_three_intensity" -> {
                    faceThreeIntensity = value
                    updateAttribute(value, "face_threed")
                }
            }
        }
    }

    /**
     * 设置美颜参数数据
     * @param skinParams SkinParameters
     */
    fun applySkinParams(skinParams: SkinParameters) {
        // Returns without changing anything when the handle has no b.
        val faceBeautyHandle = getFuHandle().b ?: return
        faceBeautyHandle.updateAttribute(skinParams.blurIntensity.also { faceBeautyHandle.blurIntensity = it }, "blur_level")
        // Colour, pouch removal and law-pattern removal have their own update methods; the other
        // five are stored on the effect, then pushed under keys such as "blur_level" and
        // "tooth_whiten".
        faceBeautyHandle.updateColor(skinParams.colorIntensity)
        faceBeautyHandle.updateAttribute(skinParams.redIntensity.also { faceBeautyHandle.redIntensity = it }, "red_level")
        faceBeautyHandle.updateAttribute(skinParams.sharpenIntensity.also { faceBeautyHandle.sharpenIntensity = it }, "sharpen")
        faceBeautyHandle.updateAttribute(skinParams.eyeBrightIntensity.also { faceBeautyHandle.eyeBrightIntensity = it }, "eye_bright")
        faceBeautyHandle.updateAttribute(skinParams.toothIntensity.also { faceBeautyHandle.toothIntensity = it }, "tooth_whiten")
        faceBeautyHandle.updateRemovePouch(skinParams.removePouchIntensity)
        faceBeautyHandle.updateRemoveLawPattern(skinParams.removeLawPatternIntensity)
    }

    /**
     * 设置美颜
     * @param key String
     * @param value Double
     */
    fun setSkinIntensityByKey(key: String, value: Double) {
        // Uses the same key scheme as setFaceIntensityByKey, and unmatched keys are ignored:
        // "blur_level" is a pushed attribute name, not an accepted key, so passing it does
        // nothing.
        faceBeauty.apply {
            when (key) {
                "blur_intensity" -> updateAttribute(value.also { blurIntensity = it }, "blur_level")
                "color_intensity" -> updateColor(value)
                "red_intensity" -> updateAttribute(value.also { redIntensity = it }, "red_level")
                "sharpen_intensity" -> updateAttribute(value.also { sharpenIntensity = it }, "sharpen")
                "eye_bright_intensity" -> updateAttribute(value.also { eyeBrightIntensity = it }, "eye_bright")
                "tooth_intensity" -> updateAttribute(value.also { toothIntensity = it }, "tooth_whiten")
                "remove_pouch_intensity" -> updateRemovePouch(value)
                "remove_law_pattern_intensity" -> updateRemoveLawPattern(value)
            }
        }
    }

    /**
     * 设置当前滤镜
     * @param filterRequest FilterRequest?
     */
    fun setCurrentFilter(filterRequest: DynamicEffect?) {
        // This runs on every call, null included, before currentFilter is replaced. A null request
        // leaves currentFilter null, and nothing is handed back to the handle.
        getFuHandle().b().b()
        currentFilter = filterRequest?.run {
            // The when supplies the assigned value, so the compiler requires a branch for every
            // DynamicType, and a new type needs one here. PORTRAIT_SEGMENTATION and TOUCH share
            // one effect class.
            when (kind) {
                DynamicType.NORMAL -> DelinsaEffect(BundleRef(bundlePath))
                DynamicType.BACKGROUND -> LuqiEffect(BundleRef(bundlePath))
                DynamicType.ARMASK -> RijiEffect(BundleRef(bundlePath))
                DynamicType.EXPRESSION -> FuguEffect(BundleRef(bundlePath))
                DynamicType.FACEWARP -> HeibaiEffect(BundleRef(bundlePath))
                DynamicType.GESTURE -> GaolengEffect(BundleRef(bundlePath))
                DynamicType.PORTRAIT_SEGMENTATION, DynamicType.TOUCH -> TianmeiEffect(BundleRef(bundlePath))
                // Starts from fixed line settings: gap 3.0, size 1.0, colour (0, 0, 255). When
                // lineConfig is present, its size, gap and RGB components are converted to Double,
                // stored on the effect and pushed with updateParam, the colour as the array from
                // toArray.
                DynamicType.OUTLINE_BACKGROUND -> GeekEffect(BundleRef(bundlePath)).apply {
                    lineGap = 3.0
                    lineSize = 1.0
                    lineColor = ColorValue(0.0, 0.0, 255.0)
                    lineConfig?.run {
                        updateParam("lineSize", lineSize.toDouble().also { this@apply.lineSize = it })
                        updateParam("lineGap", lineGap.toDouble().also { this@apply.lineGap = it })
                        updateParam("lineColor", ColorValue(colorR.toDouble(), colorG.toDouble(), colorB.toDouble()).also { this@apply.lineColor = it }.toArray())
                    }
                }

                // Ignores the request's bundlePath and loads the bundle named by
                // MakeupSdkConfig.dishiBundle.
                DynamicType.CUSTOM_BACKGROUND -> DishiEffect(BundleRef(MakeupSdkConfig.dishiBundle))
            }
        }
        // Only a non-null effect is handed to the handle. initFuHandle repeats the same pair of
        // calls, so a rebuilt handle gets the filter back.
        currentFilter?.let { getFuHandle().b().a(it) }
    }

    /**
     * Copies every shape intensity from faceBeauty into the single faceParams instance and returns
     * it. Each call therefore overwrites and returns the same object, and a caller that keeps an
     * earlier result will see it change. The fields match those applyFaceParams writes one for
     * one.
     */
    fun getFaceParams(): ShapeParameters = faceBeauty.run {
        faceParams.apply {
            cheekThinningIntensity = this@run.cheekThinningIntensity
            cheekVIntensity = this@run.cheekVIntensity
            cheekNarrowIntensity = this@run.cheekNarrowIntensity
            cheekShortIntensity = this@run.cheekShortIntensity
            cheekSmallIntensity = this@run.cheekSmallIntensity
            cheekBonesIntensity = this@run.cheekBonesIntensity
            lowerJawIntensity = this@run.lowerJawIntensity
            eyeEnlargingIntensity = this@run.eyeEnlargingIntensity
            eyeCircleIntensity = this@run.eyeCircleIntensity
            chinIntensity = this@run.chinIntensity
            forHeadIntensity = this@run.forHeadIntensity
            noseIntensity = this@run.noseIntensity
            mouthIntensity = this@run.mouthIntensity
            canthusIntensity = this@run.canthusIntensity
            eyeSpaceIntensity = this@run.eyeSpaceIntensity
            eyeRotateIntensity = this@run.eyeRotateIntensity
            longNoseIntensity = this@run.longNoseIntensity
            philtrumIntensity = this@run.philtrumIntensity
            smileIntensity = this@run.smileIntensity
            browHeightIntensity = this@run.browHeightIntensity
            browSpaceIntensity = this@run.browSpaceIntensity
            eyeLidIntensity = this@run.eyeLidIntensity
            eyeHeightIntensity = this@run.eyeHeightIntensity
            browThickIntensity = this@run.browThickIntensity
            lipThickIntensity = this@run.lipThickIntensity
            faceThreeIntensity = this@run.faceThreeIntensity
        }
    }

    /**
     * Reuses skinParams the same way as getFaceParams, refilling the eight fields that
     * applySkinParams writes.
     */
    fun getSkinParams(): SkinParameters = faceBeauty.run {
        skinParams.apply {
            blurIntensity = this@run.blurIntensity
            colorIntensity = this@run.colorIntensity
            redIntensity = this@run.redIntensity
            sharpenIntensity = this@run.sharpenIntensity
            eyeBrightIntensity = this@run.eyeBrightIntensity
            toothIntensity = this@run.toothIntensity
            removePouchIntensity = this@run.removePouchIntensity
            removeLawPatternIntensity = this@run.removeLawPatternIntensity
        }
    }

    /**
     * A new handle comes from j_2.g.b() and is stored before initFuHandle runs. initFuHandle then
     * sets its b to faceBeauty, so the !! below holds on both paths.
     */
    fun getFuHandle(): j_2 {
        if (faceUnityHandle?.b == null) {
            initFuHandle(j_2.g.b().also { faceUnityHandle = it })
        }
        return faceUnityHandle!!
    }

    /**
     * Reading value runs the lazy initializer on first use; the result is then cast to
     * MakeupManager.
     */
    fun getModelHelper(): MakeupManager = modelHelperLazy.value as MakeupManager

    /**
     * Can run more than once on the same handle: b is replaced and load() called only when b is
     * not already faceBeauty, so a repeated call does not reload the effect.
     */
    fun initFuHandle(fuHandle: j_2) {
        faceBeauty.apply {
            // The removal properties get MODE2 and eye enlarging and mouth get MODE3, all set on
            // faceBeauty before it is stored into the handle.
            setMultiMode(BeautyProperty.REMOVE_POUCH_INTENSITY, MultiMode.MODE2)
            setMultiMode(BeautyProperty.REMOVE_NASOLABIAL_FOLDS_INTENSITY, MultiMode.MODE2)
            setMultiMode(BeautyProperty.EYE_ENLARGING_INTENSITY, MultiMode.MODE3)
            setMultiMode(BeautyProperty.MOUTH_INTENSITY, MultiMode.MODE3)
            faceunity.fuSetMakeupCoverResource(true)
            SdkLog.debug("KIT_SDKController", "fuSetMakeupCoverResource  coverResource: ${true}")
            // Only runs when MakeupSdkConfig.deviceLevel is 1 or lower. For example, level 1 calls
            // fuHandle.a() and enables dynamic quality control, while level 2 skips both.
            if (MakeupSdkConfig.deviceLevel <= 1) {
                fuHandle.a()
                faceunity.fuSetDynamicQualityControl(true)
                SdkLog.debug("KIT_SDKController", "fuSetDynamicQualityControl   enable:${true}")
            }
            fuHandle.run {
                if (b != this@apply) {
                    b = this@apply
                    this@apply.load()
                }
            }
            // Reads the makeup manager's lazy value, which creates it on the first pass, then
            // refreshes it for this handle.
            getModelHelper().refresh()
            // Re-applies the filter chosen earlier with the same two calls as setCurrentFilter, so
            // a rebuilt handle keeps it. During construction currentFilter is still null, so this
            // is skipped.
            currentFilter?.let {
                fuHandle.b().b()
                fuHandle.b().a(it)
            }
        }
    }
}
