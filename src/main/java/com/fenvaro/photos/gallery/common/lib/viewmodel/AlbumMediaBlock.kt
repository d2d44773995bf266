/*
 * Loads the media repository on the IO dispatcher and, if it is available, runs AlbumMediaTask for
 * the target album and media items on IO, discarding its result.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.AlbumMediaTask
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 处理目标相册与 MediaItem 列表.
 */
class AlbumMediaBlock (private val viewModel: MediaViewModel, private val target: AlbumItem, private val mediaItems: List<MediaItem>) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            // An unavailable repository ends invoke here, because apply is inline, so no task
            // runs.
            if (isUnavailable()) return
            withContext(Dispatchers.IO) {
                AlbumMediaTask(this@apply, target, mediaItems, null).invoke()
            }
        }
    }
}
