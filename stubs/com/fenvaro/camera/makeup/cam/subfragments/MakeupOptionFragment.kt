// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.subfragments

import android.content.Context
import android.util.Size
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.OptionListener

open class MakeupOptionFragment : Fragment() {
    class Binding(@JvmField val recyclerView: Any?)
    class LayoutViewModel {
        @JvmField val screenSize = MutableLiveData<Size>()
    }

    lateinit var optionListener: OptionListener
    @JvmField var itemListener: Any? = null
    @JvmField val layoutViewModelLazy: Lazy<LayoutViewModel> = lazy { LayoutViewModel() }

    val viewBinding: Binding
        get() = Binding(RecyclerView(requireContext()))

    fun M0(): Context = requireContext()

    /** The selected secondary option. */
    class OptionViewModel {
        @JvmField val selectedOption = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
    }

    private val optionViewModel = OptionViewModel()

    fun getViewModel(): OptionViewModel = optionViewModel
}
