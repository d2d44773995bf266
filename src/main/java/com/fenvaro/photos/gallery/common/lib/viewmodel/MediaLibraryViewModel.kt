/*
 * Holds LiveData fields for albums, media lists, search results and state flags, and offers entry
 * points that launch coroutine block classes in viewModelScope, so their work is cancelled when
 * the view model is cleared. The companion helpers take the view model as a parameter and are
 * exposed to Java as static methods through @JvmStatic. Two of them are plain counters that write
 * totals into a DiffListHolder or an AlbumData passed in by the caller.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseGalleryViewModel
import album.model.AlbumData
import gallery.GalleryItem
import diff.DiffListHolder
import listener.ItemChangeListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 多媒体资源库 ViewModel.
 */
open class MediaLibraryViewModel(application: Application) : BaseGalleryViewModel(application) {
    val mediaItemsLiveData = MutableLiveData<ArrayList<MediaItem>>()

    init {
        // 创建后未被使用的两个实例
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    val albumDataLiveData = MutableLiveData<AlbumData>()
    val albumItemsLiveData = MutableLiveData<List<AlbumItem>>()
    val otherAlbumItemsLiveData = MutableLiveData<List<AlbumItem>>()
    val mediaListLiveData = MutableLiveData<DiffListHolder>()
    val allMediaLiveData = MutableLiveData<List<MediaItem>>()
    val typeMediaLiveData = MutableLiveData<List<MediaItem>>()
    val searchResultLiveData = MutableLiveData<List<MediaItem>>()
    val imageItemsLiveData = MutableLiveData<List<ImageItem>>()
    val otherImageItemsLiveData = MutableLiveData<List<ImageItem>>()
    val videoItemsLiveData = MutableLiveData<List<VideoItem>>()
    val stateLiveData = MutableLiveData<Boolean>()
    val otherStateLiveData = MutableLiveData<Boolean>()

    /**
     * Returns at once; MoveMediaItemsContinuation runs later in viewModelScope with the target
     * album, the items and the listener.
     */
    fun addMediaToAlbum(
        target: AlbumItem,
        mediaItems: ArrayList<MediaItem>,
        itemChangeListener: ItemChangeListener
    ) {
        viewModelScope.launch {
            MoveMediaItemsContinuation(this@MediaLibraryViewModel, target, mediaItems, itemChangeListener).invoke()
        }
    }

    companion object {
        // 统计媒体资源种类
        @JvmStatic
        fun countMediaTypes(list: List<GalleryItem>, holder: DiffListHolder) {
            var image = 0
            var video = 0
            list.forEach { item ->
                when(item) {
                    is ImageItem -> image++
                    is VideoItem -> video++
                }
            }
            holder.imageCount = image
            holder.videoCount = video
        }

        /**
         * 遍历列表item,统计条目:
         * 1、记录类型为 16 或 7 的条目下标
         * 2、可选专辑数目
         */
        @JvmStatic
        fun countAlbumItems(list: List<AlbumItem>, data: AlbumData) {
            list.forEachIndexed { i, albumItem ->
                if (albumItem.selectable) data.canSelectSize++
                when(albumItem.type) {
                    16, 7 -> data.moreAlbumIndex = i
                }
            }
        }

        /**
         * Asynchronous update MediaItem.
         */
        @JvmStatic
        fun updateMediaList(viewModel: MediaLibraryViewModel, updatedMediaItems: ArrayList<MediaItem>) {
            // The listener is read before launch, so the block gets the one set at call time even
            // if the property changes before it runs.
            val progressListener = viewModel.progressListener
            viewModel.viewModelScope.launch {
                UpdateMediaListBlock(viewModel, updatedMediaItems, progressListener).invoke()
            }
        }

        /**
         * Notify Item Changes.
         */
        @JvmStatic
        fun notifyItemChanges(
            viewModel: MediaLibraryViewModel,
            mediaItems: ArrayList<MediaItem>,
            itemChangeCallback: ItemChangeListener
        ) {
            val progressListener = viewModel.progressListener
            viewModel.viewModelScope.launch {
                // The item change callback is passed to the block together with the progress
                // listener; the call returns before the block runs.
                NotifyItemChangesBlock(viewModel, mediaItems, progressListener, itemChangeCallback).invoke()
            }
        }

        /**
         * 刷新更新 Items 状态
         */
        @JvmStatic
        fun refreshUpdatedItems(viewModel: MediaLibraryViewModel, updatedMediaItems: ArrayList<MediaItem>) {
            val progressListener = viewModel.progressListener
            viewModel.viewModelScope.launch {
                RefreshUpdatedItemsBlock(viewModel, updatedMediaItems, progressListener).invoke()
            }
        }

        /**
         * Load Album Page in viewModelScope with the given offset and limit.
         */
        @JvmStatic
        fun loadAlbumPage(
            viewModel: MediaLibraryViewModel,
            albumId: Int,
            offset: Int,
            limit: Int,
            refresh: Boolean = false,
        ) {
            // The three boolean flags after refresh are fixed for every page load; only refresh,
            // offset, limit and albumId vary per call.
            viewModel.viewModelScope.launch {
                LoadAlbumPageBlock(
                    viewModel,
                    refresh,
                    true,
                    false,
                    true,
                    offset,
                    limit,
                    albumId
                ).invoke()
            }
        }
    }
}
