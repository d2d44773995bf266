// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.subfragments

import android.content.res.ColorStateList
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

open class IndicatorTabsFragment : Fragment() {
    class Binding(@JvmField val tabLayout: Any?)

    val viewBinding: Binding
        get() = Binding(TabLayout(requireContext()))

    fun tabTintColors(): ColorStateList = ColorStateList.valueOf(0)
}
