/*
 * Loads the media repository on the IO dispatcher, runs AlbumChangeTask for the target album and
 * items there, then hands the result's first two entries to the listener on the caller's
 * dispatcher.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.AlbumChangeTask
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import listener.ItemChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 处理目标相册后回调条目变化
 */
class AlbumChangeBlock (private val viewModel: MediaViewModel, private val target: AlbumItem, private val mediaItems: List<MediaItem>, private val itemChangeListener: ItemChangeListener) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            // Returning here leaves invoke entirely, because apply is inline, so the listener is
            // not called.
            if (isUnavailable()) return
            val list = withContext(Dispatchers.IO) {
                AlbumChangeTask(this@apply, target, mediaItems, null).invoke()
            }
            itemChangeListener.onItemsChanged(list[0], list[1])
        }
    }
}
