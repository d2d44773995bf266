/*
 * Connects ValueTabFragment's tabs and slider to the controller's face-shape parameters. Each item
 * gives one tab in list order, and that tab's slider shows the value its lambda reads from a
 * ShapeParameters snapshot. When the user moves the slider, send goes out under the selected
 * item's key, then read replaces shapeState's value, and collecting that flow redraws the slider.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import app.beauty2.ShapeParameters
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.viewmodel.snapshot

/** The camera's Shape tab (TAB_FRAGMENTS 3): the 26 face-shape values of the makeup controller. */
class ShapeFragment : ValueTabFragment<ShapeParameters>() {
    /**
     * The selected index points into this list, so tab 0 is cheek thinning and tab 25 is face
     * three. A key and its lambda must name the same value; otherwise a slider move changes one
     * value while the slider shows another.
     */
    override val items = listOf(
        item("cheek_thinning_intensity", R.string.beauty_shape_cheek_thinning) { it.cheekThinningIntensity },
        item("cheek_v_intensity", R.string.beauty_shape_cheek_v) { it.cheekVIntensity },
        item("cheek_narrow_intensity", R.string.beauty_shape_cheek_narrow) { it.cheekNarrowIntensity },
        item("cheek_short_intensity", R.string.beauty_shape_cheek_short) { it.cheekShortIntensity },
        item("cheek_small_intensity", R.string.beauty_shape_cheek_small) { it.cheekSmallIntensity },
        item("cheek_bones_intensity", R.string.beauty_shape_cheek_bones) { it.cheekBonesIntensity },
        item("lower_jaw_intensity", R.string.beauty_shape_lower_jaw) { it.lowerJawIntensity },
        item("eye_enlarging_intensity", R.string.beauty_shape_eye_enlarging) { it.eyeEnlargingIntensity },
        item("eye_circle_intensity", R.string.beauty_shape_eye_circle) { it.eyeCircleIntensity },
        item("chin_intensity", R.string.beauty_shape_chin) { it.chinIntensity },
        item("for_head_intensity", R.string.beauty_shape_for_head) { it.forHeadIntensity },
        item("nose_intensity", R.string.beauty_shape_nose) { it.noseIntensity },
        item("mouth_intensity", R.string.beauty_shape_mouth) { it.mouthIntensity },
        item("canthus_intensity", R.string.beauty_shape_canthus) { it.canthusIntensity },
        item("eye_space_intensity", R.string.beauty_shape_eye_space) { it.eyeSpaceIntensity },
        item("eye_rotate_intensity", R.string.beauty_shape_eye_rotate) { it.eyeRotateIntensity },
        item("long_nose_intensity", R.string.beauty_shape_long_nose) { it.longNoseIntensity },
        item("philtrum_intensity", R.string.beauty_shape_philtrum) { it.philtrumIntensity },
        item("smile_intensity", R.string.beauty_shape_smile) { it.smileIntensity },
        item("brow_height_intensity", R.string.beauty_shape_brow_height) { it.browHeightIntensity },
        item("brow_space_intensity", R.string.beauty_shape_brow_space) { it.browSpaceIntensity },
        item("eye_lid_intensity", R.string.beauty_shape_eye_lid) { it.eyeLidIntensity },
        item("eye_height_intensity", R.string.beauty_shape_eye_height) { it.eyeHeightIntensity },
        item("brow_thick_intensity", R.string.beauty_shape_brow_thick) { it.browThickIntensity },
        item("lip_thick_intensity", R.string.beauty_shape_lip_thick) { it.lipThickIntensity },
        item("face_three_intensity", R.string.beauty_shape_face_three) { it.faceThreeIntensity },
    )

    /**
     * A getter, so each use reaches the camera view model's current shape flow, which the screen's
     * reset also writes.
     */
    override val state get() = viewModel.shapeState

    /**
     * Called when the view is created and after each user slider move; show turns the selected
     * field into progress, for example 0.42 becomes 42.
     */
    override fun read() = controller.getFaceParams().snapshot()

    /**
     * For example, progress 70 on the cheek V tab sends 0.7 under cheek_v_intensity.
     */
    override fun send(key: String, value: Double) = controller.setFaceIntensityByKey(key, value)
}
