package com.fenvaro.camera.makeup.sticker

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import app.sticker.SelectedSticker
import app.sticker.Sticker
import com.fenvaro.camera.makeup.core.AppConfigures
import com.fenvaro.camera.makeup.data.AppDatabase
import com.fenvaro.camera.makeup.data.StickerDao
import com.fenvaro.camera.makeup.domain.sticker.StickerSelectionMerger
import com.fenvaro.camera.makeup.domain.sticker.StickerSourceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * State of the camera sticker panel: the sticker lists per category tab ("hot", "my", "latest" and
 * the named categories), the background stickers, the current selection and sticker downloads.
 * The lists are filled through [submitStickers] and [submitBackgrounds].
 */
class StickerViewModel(application: Application) : AndroidViewModel(application) {
    val hotStickers = MutableStateFlow<List<GenericSticker>>(emptyList())
    val myStickers = MutableStateFlow<List<GenericSticker>>(emptyList())
    val latestStickers = MutableStateFlow<List<GenericSticker>>(emptyList())
    val backgroundStickers = MutableStateFlow<List<Sticker>>(emptyList())
    private val categoryStickers = HashMap<String, MutableStateFlow<List<GenericSticker>>>()

    private val _selection = MutableStateFlow<SelectedSticker?>(null)
    val selection: StateFlow<SelectedSticker?> get() = _selection

    /** The current selection, read by the sticker pages when they are shown again. */
    val stickerState = StickerState(_selection)

    private var allStickers: List<GenericSticker> = emptyList()

    /** The category tabs of the panel, in order. */
    val categories = MutableStateFlow<List<com.fenvaro.camera.makeup.domain.data.StickerCategory>>(emptyList())

    /** The stickers of the category named name, in inner order. */
    fun zip(name: String): Flow<List<GenericSticker>> = categoryFlow(name)

    private fun categoryFlow(name: String): MutableStateFlow<List<GenericSticker>> =
        synchronized(categoryStickers) {
            categoryStickers.getOrPut(name) {
                MutableStateFlow(allStickers.filter { it.categoryName == name }.sortedBy { it.innerOrder })
            }
        }

    /** The hot list's mix of free and pro stickers, kept in its order from one list to the next. */
    private val hotSource = StickerSourceState(StickerDao(AppDatabase.getInstance(application).stickerDao()), AppConfigures(), application)

    /**
     * Replaces every list from all: hot = up to ten free and ten pro ones mixed (StickerSelectionMerger),
     * my = downloaded ones, latest = new or updated ones, and one list per category.
     */
    fun submitStickers(all: List<GenericSticker>) {
        allStickers = all
        viewModelScope.launch {
            val (pro, free) = all.map { TemplateUtils.toStickerCopy(it) }.partition { it.isPro }
            hotStickers.value = StickerSelectionMerger(hotSource).merge(free, pro)
        }
        myStickers.value = all.filter { it.downloadState == 2 }
        latestStickers.value = all.filter { it.isNewOrUpdate }
        synchronized(categoryStickers) {
            for ((name, flow) in categoryStickers) {
                flow.value = all.filter { it.categoryName == name }.sortedBy { it.innerOrder }
            }
        }
    }

    fun submitBackgrounds(list: List<Sticker>) {
        backgroundStickers.value = list
    }

    fun selectSticker(sticker: SelectedSticker?) {
        _selection.value = sticker
    }

    fun selectItem(sticker: Sticker?) {
        _selection.value = sticker
    }

    /**
     * Fetches the sticker bundle into its localPath. Emits 1 when the download starts, then 2 when
     * the file is in place or 3 when it failed (no address, no local path or a network error).
     */
    fun downloadSticker(context: Context, sticker: GenericSticker): Flow<Int> = flow {
        emit(1)
        val base = bundleBaseUrl
        val target = sticker.localPath
        if (base == null || target == null) {
            emit(3)
            return@flow
        }
        val url = base + sticker.categoryName + "/" + sticker.bundleType + "/" + sticker.bundleName
        val ok = try {
            val file = File(target)
            file.parentFile?.mkdirs()
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    false
                } else {
                    file.outputStream().use { out -> body.byteStream().copyTo(out) }
                    true
                }
            }
        } catch (e: Exception) {
            false
        }
        emit(if (ok) 2 else 3)
    }.flowOn(Dispatchers.IO)

    /** Marks sticker downloaded in every list and selects it. */
    fun onStickerDownloaded(sticker: GenericSticker) {
        val downloaded = sticker.copy(downloadState = 2)
        submitStickers(allStickers.map { if (it.stickerId == sticker.stickerId) downloaded else it })
        selectSticker(downloaded)
    }

    /** Marks sticker not downloaded in every list and clears it from the selection. */
    fun onStickerDeleted(sticker: GenericSticker) {
        submitStickers(allStickers.map { if (it.stickerId == sticker.stickerId) it.copy(downloadState = 0) else it })
        val selected = _selection.value
        if (selected is GenericSticker && selected.stickerId == sticker.stickerId) {
            _selection.value = null
        }
    }

    /** Holds the selection flow of the panel. */
    class StickerState(val flow: Flow<SelectedSticker?>)

    companion object {
        /** Base address of the sticker bundles: the sticker server's camera sticker folder, null when no server is set. */
        @JvmStatic
        val bundleBaseUrl: String?
            get() = com.bumptech.glide.d_2.g().ifEmpty { null }?.let { it + com.fenvaro.camera.makeup.domain.sticker.StickerCatalogueSync.FOLDER }
    }
}
