// Stand-in for the FaceUnity SDK's face-beauty model (native render effect): it keeps the values
// the app sets and renders nothing.
package beauty

import mode.BeautyProperty
import mode.MultiMode
import model.BundleRef

open class BeautyEffect(val bundle: BundleRef) {
    /** The attribute values last sent, by SDK key. */
    val attributes = LinkedHashMap<String, Any>()
    val multiModes = LinkedHashMap<BeautyProperty, MultiMode>()
    var loaded = false

    var filterName: String = "origin"
    var filterLevel: Double = 0.0

    var cheekThinningIntensity = 0.0
    var cheekVIntensity = 0.0
    var cheekNarrowIntensity = 0.0
    var cheekShortIntensity = 0.0
    var cheekSmallIntensity = 0.0
    var cheekBonesIntensity = 0.0
    var lowerJawIntensity = 0.0
    var eyeEnlargingIntensity = 0.0
    var eyeCircleIntensity = 0.0
    var chinIntensity = 0.0
    var forHeadIntensity = 0.0
    var noseIntensity = 0.0
    var mouthIntensity = 0.0
    var canthusIntensity = 0.0
    var eyeSpaceIntensity = 0.0
    var eyeRotateIntensity = 0.0
    var longNoseIntensity = 0.0
    var philtrumIntensity = 0.0
    var smileIntensity = 0.0
    var browHeightIntensity = 0.0
    var browSpaceIntensity = 0.0
    var eyeLidIntensity = 0.0
    var eyeHeightIntensity = 0.0
    var browThickIntensity = 0.0
    var lipThickIntensity = 0.0
    var faceThreeIntensity = 0.0

    var blurIntensity = 0.0
    var colorIntensity = 0.0
    var redIntensity = 0.0
    var sharpenIntensity = 0.0
    var eyeBrightIntensity = 0.0
    var toothIntensity = 0.0
    var removePouchIntensity = 0.0
    var removeLawPatternIntensity = 0.0

    fun updateAttribute(value: Any, key: String) {
        attributes[key] = value
    }

    fun setMultiMode(property: BeautyProperty, mode: MultiMode) {
        multiModes[property] = mode
    }

    fun load() {
        loaded = true
    }

    fun updateCheekThinning(value: Double) { cheekThinningIntensity = value; updateAttribute(value, "cheek_thinning") }
    fun updateCheekNarrow(value: Double) { cheekNarrowIntensity = value; updateAttribute(value, "cheek_narrow") }
    fun updateCheekSmall(value: Double) { cheekSmallIntensity = value; updateAttribute(value, "cheek_small") }
    fun updateEyeEnlarging(value: Double) { eyeEnlargingIntensity = value; updateAttribute(value, "eye_enlarging") }
    fun updateChin(value: Double) { chinIntensity = value; updateAttribute(value, "intensity_chin") }
    fun updateForHead(value: Double) { forHeadIntensity = value; updateAttribute(value, "intensity_forehead") }
    fun updateNose(value: Double) { noseIntensity = value; updateAttribute(value, "intensity_nose") }
    fun updateMouth(value: Double) { mouthIntensity = value; updateAttribute(value, "intensity_mouth") }
    fun updateColor(value: Double) { colorIntensity = value; updateAttribute(value, "color_level") }
    fun updateRemovePouch(value: Double) { removePouchIntensity = value; updateAttribute(value, "remove_pouch_strength") }
    fun updateRemoveLawPattern(value: Double) { removeLawPatternIntensity = value; updateAttribute(value, "remove_nasolabial_folds_strength") }
}
