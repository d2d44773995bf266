package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.store.MediaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Launched in the view model's scope when [item] is acted on: counts the use of the item. */
class ItemActionBlock(
    private val viewModel: FavoriteViewModel,
    private val item: MediaItem,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = withContext(Dispatchers.IO) {
            MediaRepository.getInstance(viewModel.getApplication<Application>())
        }
        repository.increaseClickTimes(item)
    }
}
