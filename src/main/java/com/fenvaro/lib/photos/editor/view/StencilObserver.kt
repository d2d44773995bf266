package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import model.CutoutItem

/**
 * Receives the stencil list of the cutout background panel ([kind] 1: hot stencils, 2: one
 * group), checks that the downloaded files are still there and shows the list.
 */
class StencilObserver(@JvmField val fragment: CutoutBackgroundFragment, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val items = value as List<CutoutItem>? ?: return
        fragment.mStencilItems.clear()
        fragment.mStencilItems.addAll(items)
        fragment.checkStencilDownloads(items)
        fragment.isStencilLoaded = true
        val adapter = fragment.mStencilAdapter ?: return
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.selectedPosition = fragment.getItemPosition(fragment.selectedName)
        adapter.notifyDataSetChanged()
    }
}
