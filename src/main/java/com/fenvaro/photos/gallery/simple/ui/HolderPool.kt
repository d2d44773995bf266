package com.fenvaro.photos.gallery.simple.ui

import androidx.recyclerview.widget.RecyclerView

/** View holders of one view type created ahead of time; count follows the list size. */
class HolderPool {
    @JvmField
    val holders = ArrayList<RecyclerView.ViewHolder>()

    @JvmField
    var count = 0

    fun add(holder: RecyclerView.ViewHolder) {
        holders.add(holder)
        count++
    }
}
