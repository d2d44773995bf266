/*
 * Turns the selected sticker into a DynamicEffect and sets it as the controller's current filter,
 * or clears the filter when nothing is selected. Generic stickers are mapped by their bundle type
 * string. Outline and custom background stickers get their own effect types and arguments. The
 * constructor's variant never changes which controller is kept.
 */
package bridge

import com.fenvaro.camera.makeup.sdk.MakeupController
import effect.DynamicEffect
import effect.DynamicType
import app.beauty2.HumanParams
import app.sticker.CustomBackgroundSticker
import app.sticker.GenericSticker
import app.sticker.OutlineBackgroundSticker
import app.sticker.SelectedSticker
import app.sticker.Sticker

/**
 * Utility class to dispatch effects to the sdk.
 */
class EffectDispatcher(makeupSdkController: MakeupController, variant: Int) {
    val sdkController: MakeupController

    init {
        when (variant) {
            1 -> sdkController = makeupSdkController
            2 -> sdkController = makeupSdkController
            else -> sdkController = makeupSdkController
        }
    }

    /**
     * Apply [SelectedSticker] to the sdk
     */
    fun applyEffect(sticker: SelectedSticker?) {
        // Inside apply, bare calls such as setCurrentFilter go to sdkController.
        sdkController.apply {
            if (sticker == null) {
                setCurrentFilter(null)
                // A null sticker clears the current filter and returns before any mapping.
                return
            }
            when (sticker) {
                is GenericSticker -> {
                    // Unknown bundle types, such as "3d", fall back to NORMAL, the same as
                    // "sticker".
                    val dynamicType = when (sticker.bundleType) {
                        "sticker" -> DynamicType.NORMAL
                        "bs" -> DynamicType.BACKGROUND
                        "ar" -> DynamicType.ARMASK
                        "er" -> DynamicType.EXPRESSION
                        "fw" -> DynamicType.FACEWARP
                        "gr" -> DynamicType.GESTURE
                        "ps" -> DynamicType.PORTRAIT_SEGMENTATION
                        "touch" -> DynamicType.TOUCH
                        else -> DynamicType.NORMAL
                    }
                    // localPath must be set before this is applied, because a null path throws
                    // NullPointerException here.
                    setCurrentFilter(DynamicEffect(dynamicType, sticker.localPath!!, null))
                }

                is Sticker -> {
                    // A Sticker that is neither an outline nor a custom background matches no
                    // branch, and the current filter is left as it was.
                    when (sticker) {
                        is OutlineBackgroundSticker -> {
                            val outlineParams = sticker.outlineParams
                            val dynamicType = DynamicType.OUTLINE_BACKGROUND
                            val lineSize = outlineParams.lineSize
                            val lineGap = outlineParams.lineGap
                            val colorRed = outlineParams.colorRed
                            val colorGreen = outlineParams.colorGreen
                            val colorBlue = outlineParams.colorBlue
                            // HumanParams takes the colour channels first and then line gap and
                            // size.
                            setCurrentFilter(
                                DynamicEffect(
                                    dynamicType,
                                    sticker.bundleName,
                                    HumanParams(colorBlue, colorGreen, colorRed, lineGap, lineSize)
                                )
                            )
                        }
                        is CustomBackgroundSticker -> {
                            val dynamicType = DynamicType.CUSTOM_BACKGROUND
                            val customPath = sticker.customBgUri
                            // The custom background effect is loaded from the sticker's
                            // customBgUri rather than a bundle name, and it takes no extra
                            // parameters.
                            setCurrentFilter(DynamicEffect(dynamicType, customPath, null))
                        }
                    }
                }
            }
        }
    }

}
