// Stand-in for a makeup sub-option page; only androidx.work.impl.utils.CallbackAdapter, which
// nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import app.filter2.MakeupSubOption

open class MakeupSubOptionFragment : Fragment() {
    @JvmField val makeupViewModel = SubOptionModel()

    fun scrollToSubOption(index: Int, smooth: Boolean) {}

    class SubOptionModel {
        fun selectSubOption(subOption: MakeupSubOption) {}
    }
}
