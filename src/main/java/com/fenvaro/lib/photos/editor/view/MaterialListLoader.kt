package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The material list's loading job, a suspend lambda in its compiled form (ChangeObserver kind 2
 * launches it on the fragment's mDispatcher): the Mosaic rows of download-db become the panel's
 * mosaic items (kind 1: fetched, or served to be downloaded), which the fragment shows on the main
 * thread.
 */
class MaterialListLoader(
    private val fragment: MaterialListFragment,
    private val items: List<*>,
    private val continuation: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, cont: Continuation<Any?>): Any? =
        suspend { load() }.startCoroutineUninterceptedOrReturn(cont)

    private suspend fun load(): Any? {
        val downloaded = items.filterIsInstance<model.MosaicItem>().map { row ->
            val item = app.mosaic.MosaicItem(row.id, row.downloadType, row.fileName)
            item.localPath = row.localPath
            item.downloadPath = row.downloadPath
            item.downloaded = row.downloaded
            item.kind = 1
            item
        }
        withContext(Dispatchers.Main) { fragment.showMaterials(downloaded) }
        return Unit
    }
}
