package com.fenvaro.camera.makeup.sdk

import beauty.BeautyEffect
import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters
import params.FilterRequest
import app.makeup2.MakeupManager
import com.faceunity.core.faceunity.j_2
import com.faceunity.wrapper.faceunity
import io.reactivex.exceptions.b_2
import app.adapters.SwitchAction
import model.BundleRef
import model.ColorValue
import effect.FilterEffect
import params.FilterParameters
import params.FilterKind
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
class MakeupController(val sdkInitConfigurator: HeightUpdateListener) {

    /**
     * Replaced by getFuHandle whenever it or its b is null, so read it through getFuHandle rather
     * than directly.
     */
    var faceUnityHandle: j_2? = null

    /** 美颜. */
    val faceBeauty: BeautyEffect = BeautyEffect(BundleRef(MakeupSdkConfig.faceBeautyBundle))

    /** 美妆. */
    val modelHelperLazy = b_2.t(SwitchAction(this, 22))

    /** 美型. */
    val faceParams = ShapeParameters()

    /** 美肤. */
    val skinParams = SkinParameters()

    /** 滤镜. */
    var currentFilter: FilterEffect? = null

    /**
     * Must stay below the property declarations: initFuHandle reads faceBeauty and
     * modelHelperLazy, which Kotlin initializes in declaration order. currentFilter is still null
     * here, so no filter is re-added.
     */
    init {
        initFuHandle(j_2.g.b().also { faceUnityHandle = it })
    }

    /**
     * Both blocks are skipped if the handle's b is null. The name is sent with the level already
     * stored; then the new level is stored and sent again.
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
        // The .also calls store each value in its intensity field before sending it, so
        // getFaceParams can read it back. Once initFuHandle has run, b is faceBeauty, so both
        // refer to the same fields.
        val faceBeautyHandle = getFuHandle().b ?: return
        // Fields with a dedicated update call store no intensity here; getFaceParams reads
        // whatever those fields hold.
        faceBeautyHandle.updateCheekThinning(faceParams.cheekThinning)
        faceBeautyHandle.updateAttribute(faceParams.cheekV.also { faceBeautyHandle.cheekVIntensity = it }, "cheek_v")
        faceBeautyHandle.updateCheekNarrow(faceParams.cheekNarrow)
        faceBeautyHandle.updateAttribute(faceParams.cheekShort.also { faceBeautyHandle.cheekShortIntensity = it }, "cheek_short")
        faceBeautyHandle.updateCheekSmall(faceParams.cheekSmall)
        faceBeautyHandle.updateAttribute(faceParams.cheekBones.also { faceBeautyHandle.cheekBonesIntensity = it }, "intensity_cheekbones")
        faceBeautyHandle.updateAttribute(faceParams.lowerJaw.also { faceBeautyHandle.lowerJawIntensity = it }, "intensity_lower_jaw")
        faceBeautyHandle.updateEyeEnlarging(faceParams.eyeEnlarging)
        faceBeautyHandle.updateAttribute(faceParams.eyeCircle.also { faceBeautyHandle.eyeCircleIntensity = it }, "intensity_eye_circle")
        faceBeautyHandle.updateChin(faceParams.chin)
        faceBeautyHandle.updateForHead(faceParams.forHead)
        faceBeautyHandle.updateNose(faceParams.nose)
        faceBeautyHandle.updateMouth(faceParams.mouth)
        faceBeautyHandle.updateAttribute(faceParams.canthus.also { faceBeautyHandle.canthusIntensity = it }, "intensity_canthus")
        faceBeautyHandle.updateAttribute(faceParams.eyeSpace.also { faceBeautyHandle.eyeSpaceIntensity = it }, "intensity_eye_space")
        faceBeautyHandle.updateAttribute(faceParams.eyeRotate.also { faceBeautyHandle.eyeRotateIntensity = it }, "intensity_eye_rotate")
        faceBeautyHandle.updateAttribute(faceParams.longNose.also { faceBeautyHandle.longNoseIntensity = it }, "intensity_long_nose")
        faceBeautyHandle.updateAttribute(faceParams.philtrum.also { faceBeautyHandle.philtrumIntensity = it }, "intensity_philtrum")
        faceBeautyHandle.updateAttribute(faceParams.smile.also { faceBeautyHandle.smileIntensity = it }, "intensity_smile")
        faceBeautyHandle.updateAttribute(faceParams.browHeight.also { faceBeautyHandle.browHeightIntensity = it }, "intensity_brow_height")
        faceBeautyHandle.updateAttribute(faceParams.browSpace.also { faceBeautyHandle.browSpaceIntensity = it }, "intensity_brow_space")
        faceBeautyHandle.updateAttribute(faceParams.eyeLid.also { faceBeautyHandle.eyeLidIntensity = it }, "intensity_eye_lid")
        faceBeautyHandle.updateAttribute(faceParams.eyeHeight.also { faceBeautyHandle.eyeHeightIntensity = it }, "intensity_eye_height")
        faceBeautyHandle.updateAttribute(faceParams.browThick.also { faceBeautyHandle.browThickIntensity = it }, "intensity_brow_thick")
        faceBeautyHandle.updateAttribute(faceParams.lipThick.also { faceBeautyHandle.lipThickIntensity = it }, "intensity_lip_thick")
        faceBeautyHandle.updateAttribute(faceParams.faceThree.also { faceBeautyHandle.faceThreeIntensity = it }, "face_threed")
    }

    /**
     * 设置美型
     * @param key String
     * @param value Double
     */
    fun setFaceIntensityByKey(key: String, value: Double) {
        // Writes to faceBeauty directly and never calls getFuHandle, so a missing handle is not
        // recreated here. Unknown keys fall through the when and are ignored.
        faceBeauty.apply {
            when (key) {
                "cheek_thinning_intensity" -> {
                    updateCheekThinning(value)
                }

                "cheek_v_intensity" -> {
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
        // Same store-then-send pattern as applyFaceParams; getSkinParams reads these intensities
        // back from faceBeauty.
        val faceBeautyHandle = getFuHandle().b ?: return
        faceBeautyHandle.updateAttribute(skinParams.blur.also { faceBeautyHandle.blurIntensity = it }, "blur_level")
        faceBeautyHandle.updateColor(skinParams.color)
        faceBeautyHandle.updateAttribute(skinParams.red.also { faceBeautyHandle.redIntensity = it }, "red_level")
        faceBeautyHandle.updateAttribute(skinParams.sharpen.also { faceBeautyHandle.sharpenIntensity = it }, "sharpen")
        faceBeautyHandle.updateAttribute(skinParams.eyeBright.also { faceBeautyHandle.eyeBrightIntensity = it }, "eye_bright")
        faceBeautyHandle.updateAttribute(skinParams.tooth.also { faceBeautyHandle.toothIntensity = it }, "tooth_whiten")
        faceBeautyHandle.updateRemovePouch(skinParams.removePouch)
        faceBeautyHandle.updateRemoveLawPattern(skinParams.removeLawPattern)
    }

    /**
     * 设置美颜
     * @param key String
     * @param value Double
     */
    fun setSkinIntensityByKey(key: String, value: Double) {
        // Unmatched keys are ignored. Color, pouch and nasolabial values go through their own
        // update calls rather than updateAttribute.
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
    fun setCurrentFilter(filterRequest: FilterRequest?) {
        // Runs even when filterRequest is null. In that case currentFilter becomes null and no
        // effect is added afterwards.
        getFuHandle().b().b()
        currentFilter = filterRequest?.run {
            when (kind) {
                FilterKind.DELINSA -> DelinsaEffect(BundleRef(bundlePath))
                FilterKind.LUQI -> LuqiEffect(BundleRef(bundlePath))
                FilterKind.RIJI -> RijiEffect(BundleRef(bundlePath))
                FilterKind.FUGU -> FuguEffect(BundleRef(bundlePath))
                FilterKind.HEIBAI -> HeibaiEffect(BundleRef(bundlePath))
                FilterKind.GAOLENG -> GaolengEffect(BundleRef(bundlePath))
                // WHITECAT and TIANMEI share the same effect class.
                FilterKind.WHITECAT, FilterKind.TIANMEI -> TianmeiEffect(BundleRef(bundlePath))
                FilterKind.GEEK -> GeekEffect(BundleRef(bundlePath)).apply {
                    // Defaults are a gap of 3.0, a size of 1.0 and a color of (0, 0, 255). They
                    // are only stored on the object; updateParam is called only when lineConfig is
                    // non-null, and then with lineConfig's values.
                    lineGap = 3.0
                    lineSize = 1.0
                    lineColor = ColorValue(0.0, 0.0, 255.0)
                    lineConfig?.run {
                        updateParam("lineSize", size.also { lineSize = it })
                        updateParam("lineGap", gap.also { lineGap = it })
                        updateParam("lineColor", ColorValue(red, green, blue).also { lineColor = it }.toArray())
                    }
                }

                // Uses the fixed MakeupSdkConfig.dishiBundle and ignores the request's bundlePath.
                FilterKind.DISHI -> DishiEffect(BundleRef(MakeupSdkConfig.dishiBundle))
            }
        }
        // currentFilter is kept so initFuHandle can add it again after the handle is recreated.
        currentFilter?.let { getFuHandle().b().a(it) }
    }

    /**
     * Returns the shared faceParams instance updated in place. A result the caller kept from an
     * earlier call changes too.
     */
    fun getFaceParams(): ShapeParameters = faceBeauty.run {
        faceParams.apply {
            cheekThinning = cheekThinningIntensity
            cheekV = cheekVIntensity
            cheekNarrow = cheekNarrowIntensity
            cheekShort = cheekShortIntensity
            cheekSmall = cheekSmallIntensity
            cheekBones = cheekBonesIntensity
            lowerJaw = lowerJawIntensity
            eyeEnlarging = eyeEnlargingIntensity
            eyeCircle = eyeCircleIntensity
            chin = chinIntensity
            forHead = forHeadIntensity
            nose = noseIntensity
            mouth = mouthIntensity
            canthus = canthusIntensity
            eyeSpace = eyeSpaceIntensity
            eyeRotate = eyeRotateIntensity
            longNose = longNoseIntensity
            philtrum = philtrumIntensity
            smile = smileIntensity
            browHeight = browHeightIntensity
            browSpace = browSpaceIntensity
            eyeLid = eyeLidIntensity
            eyeHeight = eyeHeightIntensity
            browThick = browThickIntensity
            lipThick = lipThickIntensity
            faceThree = faceThreeIntensity
        }
    }

    /**
     * Like getFaceParams, this overwrites and returns the single skinParams instance.
     */
    fun getSkinParams(): SkinParameters = faceBeauty.run {
        skinParams.apply {
            blur = blurIntensity
            color = colorIntensity
            red = redIntensity
            sharpen = sharpenIntensity
            eyeBright = eyeBrightIntensity
            tooth = toothIntensity
            removePouch = removePouchIntensity
            removeLawPattern = removeLawPatternIntensity
        }
    }

    /**
     * Checks both the handle and its b. After reinitialization faceUnityHandle was just assigned,
     * so the !! cannot fail.
     */
    fun getFuHandle(): j_2 {
        if (faceUnityHandle?.b == null) {
            initFuHandle(j_2.g.b().also { faceUnityHandle = it })
        }
        return faceUnityHandle!!
    }

    /**
     * Throws ClassCastException if the value is not a MakeupManager.
     */
    fun getModelHelper(): MakeupManager = modelHelperLazy.value as MakeupManager

    /**
     * The multi-mode choices are set before load() so they are in place when the effect is loaded.
     */
    fun initFuHandle(fuHandle: j_2) {
        faceBeauty.apply {
            setMultiMode(BeautyProperty.REMOVE_POUCH_INTENSITY, MultiMode.MODE2)
            setMultiMode(BeautyProperty.REMOVE_NASOLABIAL_FOLDS_INTENSITY, MultiMode.MODE2)
            setMultiMode(BeautyProperty.EYE_ENLARGING_INTENSITY, MultiMode.MODE3)
            setMultiMode(BeautyProperty.MOUTH_INTENSITY, MultiMode.MODE3)
            faceunity.fuSetMakeupCoverResource(true)
            SdkLog.debug("KIT_SDKController", "fuSetMakeupCoverResource  coverResource: ${true}")
            // Dynamic quality control is enabled only for device levels 0 and 1 (or lower).
            if (MakeupSdkConfig.deviceLevel <= 1) {
                fuHandle.a()
                faceunity.fuSetDynamicQualityControl(true)
                SdkLog.debug("KIT_SDKController", "fuSetDynamicQualityControl   enable:${true}")
            }
            fuHandle.run {
                // load() runs only when b changes, so repeated calls do not reload faceBeauty.
                if (b != this@apply) {
                    b = this@apply
                    this@apply.load()
                }
            }
            // The makeup state is refreshed after every (re)initialization.
            getModelHelper().refresh()
            // Re-adds the filter chosen before the handle was recreated, using the same two calls
            // as setCurrentFilter.
            currentFilter?.let {
                fuHandle.b().b()
                fuHandle.b().a(it)
            }
        }
    }
}
