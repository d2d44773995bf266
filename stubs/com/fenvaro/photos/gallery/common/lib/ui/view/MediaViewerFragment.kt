// Stand-in for a screen of the other gallery app; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class MediaViewerFragment : Fragment() {
    /** Holds the fragment and the item an operation dialog acts on. */
    class OperationCallback(@JvmField val fragment: MediaViewerFragment, @JvmField val item: MediaItem)

    @JvmField var currentItem: MediaItem? = null

    open fun getCurrentItem(): MediaItem? = currentItem
}
