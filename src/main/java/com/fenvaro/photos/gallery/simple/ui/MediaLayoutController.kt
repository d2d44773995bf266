package com.fenvaro.photos.gallery.simple.ui

import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import app.ui.deferred.MediaAdapter

/**
 * Creates the media grid's view holders ahead of time: [prefill] makes count holders of a view
 * type with [adapter] and keeps them in that type's pool, which the adapter takes from first.
 * The pools are filled once the grid's RecyclerView is known ([attachTo]).
 */
class MediaLayoutController(@JvmField val adapter: MediaAdapter) {

    @JvmField
    var needsAttach = true

    @JvmField
    val holderPools = SparseArray<HolderPool>()

    @JvmField
    var recyclerView: RecyclerView? = null

    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun prefill(viewType: Int, count: Int) {
        val parent = recyclerView ?: return
        val pool = holderPools.get(viewType) ?: HolderPool().also { holderPools.put(viewType, it) }
        repeat(count) { pool.add(adapter.onCreateItemViewHolder(parent, viewType)) }
    }
}
