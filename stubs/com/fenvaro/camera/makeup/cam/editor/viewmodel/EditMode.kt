// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.editor.viewmodel

/** The editor's modes; m_2 reads ordinals 3 (makeup), 4 (blend), 5 and 6 (adjustments). */
enum class EditMode {
    None,
    Look,
    Filter,
    Makeup,
    Blend,
    Primary,
    Secondary,
}
