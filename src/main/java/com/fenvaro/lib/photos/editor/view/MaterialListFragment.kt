package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A panel with a list of downloadable materials (MosaicFragment's mosaics). The download-db rows it
 * observes reach it through ChangeObserver kind 2, whose MaterialListLoader turns them into list
 * items on [mDispatcher] and hands them to [showMaterials] on the main thread.
 */
abstract class MaterialListFragment : Fragment(), CoroutineScope {
    @JvmField var mDispatcher: CoroutineContext = Dispatchers.IO

    /** Shows the downloaded materials after the panel's built-in ones. */
    abstract fun showMaterials(items: List<Any>)
}
