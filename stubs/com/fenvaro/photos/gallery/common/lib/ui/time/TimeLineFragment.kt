// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

open class TimeLineFragment : Fragment() {
    @JvmField val timeOptions: ArrayList<String> = ArrayList()
    private val viewModel = TimeViewModel()

    fun timeViewModel(): TimeViewModel = viewModel

    class TimeViewModel {
        @JvmField val selectedTime: MutableLiveData<String> = MutableLiveData()
    }

    companion object {
        @JvmStatic
        fun dismissOptions(fragment: TimeLineFragment) {}
    }
}
