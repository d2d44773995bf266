/*
 * Resolves a Uri with UriMediaTask on the IO dispatcher and, if the result is non-null, sets it on
 * the view model's mediaItemsLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.net.Uri
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.UriMediaTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 通过 Uri 获取 MediaItem，非空时交给 mediaItemsLiveData.
 */
class UriMediaItemBlock (private val viewModel: MediaViewModel, private val uri: Uri) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            if (isUnavailable()) return
            // The assignment runs on the caller's dispatcher after the IO work; LiveData's value
            // setter must be called from the main thread.
            withContext(Dispatchers.IO) {
                UriMediaTask(this@apply, uri).invoke()
            }?.let { mediaItem ->
                viewModel.mediaItemsLiveData.value = mediaItem
            }
        }
    }
}
