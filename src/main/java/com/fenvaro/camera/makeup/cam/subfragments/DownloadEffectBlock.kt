package com.fenvaro.camera.makeup.cam.subfragments

import androidx.recyclerview.widget.ConcatAdapter
import app.filter2.LookBean
import app.makeup.ui.EffectAdapter
import com.fenvaro.camera.makeup.core.MakeupState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The download of a remote look's makeup, launched by the look list (BaseSelectAdapter) after it
 * marked the look downloading; the continuation argument is unused. The project has no download
 * source for makeup bundles, so the look goes back to remote and its row is redrawn.
 */
class DownloadEffectBlock(
    private val host: FilterTabFragment,
    private val item: LookBean,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        item.makeup?.state = MakeupState.STATE_REMOTE
        (host.binding.recyclerView.adapter as? ConcatAdapter)?.adapters?.forEach { (it as EffectAdapter).notifyKeyChanged(item) }
        host.downloadJob = null
    }
}
