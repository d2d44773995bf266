// Stand-in for the other gallery app's timeline screen. Only kind 16 of transformer.W_2, which
// nothing in this app constructs, uses it: its items and its view model.
package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.fragment.app.Fragment

open class TimelineFragment : Fragment() {
    @JvmField
    var timeLocationItems: List<Any?> = emptyList()

    lateinit var viewModelLazy: Lazy<Any>
}
