// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

open class ModeTabsFragment : Fragment() {
    class Binding(@JvmField val tabLayout: TabLayout)

    fun binding(): Binding = Binding(TabLayout(requireContext()))
}
