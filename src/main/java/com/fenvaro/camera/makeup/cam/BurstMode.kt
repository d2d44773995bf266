package com.fenvaro.camera.makeup.cam

/**
 * The camera screen's open sub-panel, by tab (TAB_FRAGMENTS order: Look, Makeup, Skin, Shape,
 * Filter); None when no panel is open. The look reset button acts on Shape and Skin.
 */
enum class BurstMode {
    None,
    Look,
    Makeup,
    Skin,
    Shape,
    Filter,
}
