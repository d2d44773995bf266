// Stand-in for the other camera app's sub-option panel. Only transformer.W_2.onSubOptionChosen,
// reached from no kind this app constructs, uses it: the view model's two selection calls.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow

open class SubOptionFragment : Fragment() {
    open class SubOptionViewModel {
        @JvmField
        val selectedSticker = MutableStateFlow<Any?>(null)

        @JvmField
        val selectedSubOption = MutableStateFlow<Any?>(null)

        fun selectSticker(sticker: Any?) {
            selectedSticker.value = sticker
        }

        fun selectSubOption(subOption: Any?) {
            selectedSubOption.value = subOption
        }
    }

    private val viewModel = SubOptionViewModel()

    fun getViewModel(): SubOptionViewModel = viewModel
}
