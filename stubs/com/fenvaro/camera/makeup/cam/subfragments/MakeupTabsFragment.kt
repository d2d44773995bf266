// Stand-in for a makeup tabs screen; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.camera.makeup.cam.subfragments

import android.content.res.ColorStateList
import androidx.fragment.app.Fragment
import model.MakeupTabEntry

open class MakeupTabsFragment : Fragment() {
    class TabAdapter {
        @JvmField val entries = ArrayList<MakeupTabEntry>()

        fun getEntry(position: Int): MakeupTabEntry? = entries.getOrNull(position)
    }

    @JvmField val adapter = TabAdapter()

    fun tabTintList(): ColorStateList? = null
}
