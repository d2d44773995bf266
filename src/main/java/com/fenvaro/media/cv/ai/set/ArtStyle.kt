package com.fenvaro.media.cv.ai.set

/** Portrait styles of the anime effect; algoType is the style the effect server is asked for. */
enum class ArtStyle(val algoType: String) {
    ThreeD("3d"),
    HandDraw("handdrawn"),
    Sketch("sketch"),
    Art("artstyle"),
}

/** How much of the portrait the face effect covers. */
enum class FaceScope {
    Full,
}
