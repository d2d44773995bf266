package com.fenvaro.camera.makeup.commonui.viewmodel

import app.beauty2.ShapeParameters
import app.beauty2.SkinParameters

// The controller's getFaceParams/getSkinParams return one shared instance updated in place; a
// state flow holding it never sees a change, so the camera view model's states hold copies.

fun ShapeParameters.snapshot() = ShapeParameters(
    cheekThinningIntensity, cheekVIntensity, cheekNarrowIntensity, cheekShortIntensity, cheekSmallIntensity,
    cheekBonesIntensity, lowerJawIntensity, eyeEnlargingIntensity, eyeCircleIntensity, chinIntensity,
    forHeadIntensity, noseIntensity, mouthIntensity, canthusIntensity, eyeSpaceIntensity, eyeRotateIntensity,
    longNoseIntensity, philtrumIntensity, smileIntensity, browHeightIntensity, browSpaceIntensity,
    eyeLidIntensity, eyeHeightIntensity, browThickIntensity, lipThickIntensity, faceThreeIntensity,
)

fun SkinParameters.snapshot() = SkinParameters(
    blurIntensity, colorIntensity, redIntensity, sharpenIntensity, eyeBrightIntensity, toothIntensity,
    removePouchIntensity, removeLawPatternIntensity,
)
