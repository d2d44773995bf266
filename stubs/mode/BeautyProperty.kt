// Stand-in for the FaceUnity SDK's face-beauty property names that take a multi-mode.
package mode

enum class BeautyProperty {
    REMOVE_POUCH_INTENSITY,
    REMOVE_NASOLABIAL_FOLDS_INTENSITY,
    EYE_ENLARGING_INTENSITY,
    MOUTH_INTENSITY
}
