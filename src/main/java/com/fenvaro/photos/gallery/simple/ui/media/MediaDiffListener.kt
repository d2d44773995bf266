package com.fenvaro.photos.gallery.simple.ui.media

import androidx.recyclerview.widget.AsyncListDiffer

/**
 * Listener an adapter hands to its AsyncListDiffer; [owner] is the adapter and [kind] which of the
 * adapters it serves. The adapter's rows are already updated by the differ; the commit itself
 * needs no further reaction here.
 */
class MediaDiffListener(@JvmField val owner: Any, @JvmField val kind: Int) : AsyncListDiffer.ListListener<Any> {
    override fun onCurrentListChanged(previousList: List<Any>, currentList: List<Any>) {}
}
