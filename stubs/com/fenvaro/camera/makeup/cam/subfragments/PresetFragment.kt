// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import model.MakeupPreset

open class PresetFragment : Fragment() {
    class Presets {
        fun current(): Any? = null
    }
    class PresetViewModel {
        @JvmField val selectedIndex = MutableLiveData<Int>(-1)
        @JvmField val presets = Presets()
        fun applyPreset(preset: MakeupPreset) {}
    }
    class PreviewViewModel {
        fun update(value: Any?) {}
    }
    class PresetAdapter {
        fun select(item: Any?, payload: Any?) {}
    }

    private val makeup = PresetViewModel()
    private val preview = PreviewViewModel()
    @JvmField val presetAdapter = PresetAdapter()

    fun makeupViewModel(): PresetViewModel = makeup
    fun previewViewModel(): PreviewViewModel = preview
}
