// Stand-in for the other gallery app's save-a-copy job; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class MediaItemSaveTask(
    val viewModel: GalleryItemViewModel,
    val item: MediaItem,
    val folder: String?,
    val listener: Any?,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}
