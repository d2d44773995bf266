/*
 * Runs MediaListTask over the given items on the IO dispatcher, then starts
 * InsertMediaItemsCoroutine for the same list in the view model's scope.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.MediaListTask
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * 协程 处理 MediaItem 列表后，在 viewModelScope 中启动后续任务.
 */
class CheckedMediaListBlock (private val viewModel: MediaViewModel, private val mediaItems: List<MediaItem>) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            if (isUnavailable()) return
            val list = mediaItems
            withContext(Dispatchers.IO) {
                MediaListTask(this@apply, list).invoke()
            }
            // launch does not wait: invoke returns once the insert coroutine is started, and that
            // coroutine is tied to viewModelScope rather than to this caller.
            viewModel.viewModelScope.launch {
                InsertMediaItemsCoroutine(viewModel, list).invoke()
            }
        }
    }
}
