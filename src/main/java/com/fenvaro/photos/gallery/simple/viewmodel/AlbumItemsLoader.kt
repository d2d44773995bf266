/*
 * Builds one album's adapter list and posts it as a DiffListHolder to mediaItemsLiveData. It
 * queries the loaded repository by album and media type, filters the items, adds header, sample
 * and loading entries, and then inserts date headers.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.AlbumMediaQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import diff.DiffListHolder
import gallery.HeaderItem
import gallery.LoadingItem
import util.insertDateHeadersAsync

suspend fun SimpleGalleryViewModel.loadAlbumItems(
    albumItem: AlbumItem,
    mediaType: Int,
    sampleItems: List<Any>,
    containCameraBtn: Boolean,
    isAddMoreItem: Boolean,
    stepLength: Int, spanCount: Int,
    filterOutGif: Boolean
) {
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    // An empty repository returns without posting, so observers keep their previous list.
    if (mediaRepository.isEmpty) return
    // 得到从仓库查询到的媒体数据列表
    val mediaItems = AlbumMediaQuery(
        mediaRepository,
        albumItem,
        mediaType
    ).queryAsync()

    val mediaItemList = arrayListOf<MediaItem>()
    mediaItems.forEach {
        // Videos are kept only when mDuration exceeds 1000, so 1000 is dropped and 1001 kept.
        // Other items are dropped only when filterOutGif is set and their MIME type is image/gif.
        val isLegalMedia = if (it is VideoItem) {
            val fourPointOneSecond = 1000L
            it.mDuration > fourPointOneSecond
        } else if (filterOutGif) !TextUtils.equals(it.mMimeType, "image/gif") else
            true
        if (isLegalMedia) {
            mediaItemList.add(it)
        }
    }

    val newItems: MutableList<Any> = mediaItemList.toMutableList()

    // 添加header和loading
    if (sampleItems.isNotEmpty())
        // The final order is HeaderItem, sampleItems, media, LoadingItem, because the header is
        // inserted at 0 after the samples.
        newItems.addAll(0, sampleItems)
    // 如果包含了相机按钮
    if (containCameraBtn) newItems.add(0, HeaderItem())
    if (isAddMoreItem) newItems.add(LoadingItem())

    var diffListHolder: DiffListHolder =
        DiffListHolder(newItems, mediaItemList, 3)
    // An empty list skips date-header insertion and posts the plain holder.
    if (newItems.isNotEmpty()) {
        val dateItems = insertDateHeadersAsync(
            stepLength,
            spanCount,
            newItems
        )
        diffListHolder =
            DiffListHolder(dateItems, mediaItemList, 3)
    }

    mediaItemsLiveData.postValue(diffListHolder)
}
