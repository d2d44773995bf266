// Stand-in for the other gallery app's transaction that shows the picker's media list. Only kind 15
// of transformer.W_2, which nothing in this app constructs, builds it.
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.FragmentTransaction

class PickerListTransaction(@JvmField val picker: AlbumPickerFragment) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.add(picker.mPickerListFragment, PickerListFragment::class.java.simpleName)
    }
}
