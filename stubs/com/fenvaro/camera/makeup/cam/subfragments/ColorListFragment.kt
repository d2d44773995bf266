// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment

open class ColorListFragment : Fragment() {
    class ColorsAdapter {
        fun applyColors(colors: IntArray) {}
    }

    @JvmField val adapterLazy: Lazy<ColorsAdapter> = lazy { ColorsAdapter() }
    private val tabs = ColorsAdapter()

    fun themeColors(): IntArray = IntArray(0)
    fun tabAdapter(): ColorsAdapter = tabs
}
