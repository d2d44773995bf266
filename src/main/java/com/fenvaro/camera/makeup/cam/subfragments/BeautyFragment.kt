/*
 * Connects the value-tab slider to the controller's skin parameters. Each item pairs a controller
 * key with a title and the matching field of a SkinParameters snapshot, read takes that snapshot,
 * and send sets one value by key.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import app.beauty2.SkinParameters
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.viewmodel.snapshot

/** The camera's Skin tab (TAB_FRAGMENTS 2): the 8 skin values of the makeup controller. */
class BeautyFragment : ValueTabFragment<SkinParameters>() {
    /**
     * Tab positions follow this order. An item sends by its key but shows its lambda's field, so
     * both must name the same value.
     */
    override val items = listOf(
        item("blur_intensity", R.string.beauty_skin_blur) { it.blurIntensity },
        item("color_intensity", R.string.beauty_skin_color) { it.colorIntensity },
        item("red_intensity", R.string.beauty_skin_red) { it.redIntensity },
        item("sharpen_intensity", R.string.beauty_skin_sharpen) { it.sharpenIntensity },
        item("eye_bright_intensity", R.string.beauty_skin_eye_bright) { it.eyeBrightIntensity },
        item("tooth_intensity", R.string.beauty_skin_tooth) { it.toothIntensity },
        item("remove_pouch_intensity", R.string.beauty_skin_remove_pouch) { it.removePouchIntensity },
        item("remove_law_pattern_intensity", R.string.beauty_skin_remove_law_pattern) { it.removeLawPatternIntensity },
    )

    override val state get() = viewModel.skinState

    override fun read() = controller.getSkinParams().snapshot()

    /**
     * The value is the slider progress divided by 100; for example, progress 35 sends 0.35.
     */
    override fun send(key: String, value: Double) = controller.setSkinIntensityByKey(key, value)
}
