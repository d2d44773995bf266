/*
 * Fetches the media repository on the IO dispatcher and inserts the given items into it; the
 * insert call itself runs on the caller's dispatcher after withContext returns.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 插入 MediaItem 列表.
 */
class MediaListInsertBlock (private val viewModel: MediaViewModel, private val mediaItems: List<MediaItem>) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            insert(mediaItems)
        }
    }
}
