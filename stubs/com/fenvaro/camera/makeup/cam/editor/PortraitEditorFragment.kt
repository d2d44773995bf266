// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment
import com.fenvaro.camera.makeup.cam.editor.viewmodel.MakeupEditViewModel

open class PortraitEditorFragment : Fragment() {
    private val viewModel = MakeupEditViewModel()

    fun makeupViewModel(): MakeupEditViewModel = viewModel
}
