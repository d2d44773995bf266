// Stand-in for the other camera app's makeup colour list. Only kind 4 of
// androidx.media3.transformer.n0_2, which nothing in this app constructs, uses it: the touched
// material's flow and the list adapter's selected row.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow

open class MakeupColorFragment : Fragment() {
    open class FlowHolder(@JvmField val flow: Any = MutableStateFlow<Any?>(null))

    open class ColorViewModel {
        @JvmField
        val materialTouched = FlowHolder()
    }

    private val viewModel = ColorViewModel()
    private val itemAdapter = SelectableListAdapter()

    fun getViewModel(): ColorViewModel = viewModel

    fun getItemAdapter(): SelectableListAdapter = itemAdapter
}
