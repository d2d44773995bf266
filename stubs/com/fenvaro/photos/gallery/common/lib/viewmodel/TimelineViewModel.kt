// Stand-in for the other gallery app's timeline view model. Only kind 16 of transformer.W_2, which
// nothing in this app constructs, uses it: the selected timeline entry.
package com.fenvaro.photos.gallery.common.lib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

open class TimelineViewModel : ViewModel() {
    @JvmField
    val selectedItem = MutableLiveData<TimeLocationItem?>()
}
