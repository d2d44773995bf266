package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Launched in the view model's scope: adds [items] to the favorites or removes them. */
class FavoriteUpdateBlock(
    private val viewModel: FavoriteViewModel,
    private val items: List<MediaItem>,
    private val isAddFavorite: Boolean,
    private val listener: ScanProgressListener?,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SetFavoriteCoroutine(viewModel, items, isAddFavorite, listener)()
    }
}
