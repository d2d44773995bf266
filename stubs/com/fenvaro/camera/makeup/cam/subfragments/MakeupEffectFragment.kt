// Stand-in for the other camera app's makeup effect list. Only kind 5 of
// androidx.media3.transformer.n0_2, which nothing in this app constructs, uses it: its list view,
// the default effect's flow and the list adapter's selected row.
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow

open class MakeupEffectFragment : Fragment() {
    open class ViewBinding(@JvmField val c: View)

    open class FlowHolder(@JvmField val flow: Any = MutableStateFlow<Any?>(null))

    open class EffectViewModel {
        @JvmField
        val defEffect = FlowHolder()
    }

    lateinit var viewBinding: ViewBinding

    @JvmField
    var scrollToDefEffectIntensity: Boolean = false

    private val viewModel = EffectViewModel()
    private val itemAdapter = SelectableListAdapter()

    fun getViewModel(): EffectViewModel = viewModel

    fun getItemAdapter(): SelectableListAdapter = itemAdapter
}
