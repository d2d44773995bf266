// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.common.lib.ui.base

import android.app.Dialog
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class BaseMediaFragment : Fragment() {
    @JvmField val pendingMedia: ArrayList<MediaItem> = ArrayList()
    private var dialog: Dialog? = null
    private val viewModel = MediaViewModel()

    fun progressDialog(): Dialog {
        return dialog ?: Dialog(requireContext()).also { dialog = it }
    }
    fun exitSelectMode() {}

    fun performAction(action: Int) {}

    /** Holds the fragment a private-folder confirmation acts on. */
    class PrivateActionCallback(@JvmField val fragment: BaseMediaFragment)
    fun mediaViewModel(): MediaViewModel = viewModel

    class MediaViewModel {
        fun replaceMedia(oldList: List<MediaItem>, newList: List<MediaItem>) {}
        fun deleteMedia(mediaList: List<MediaItem>) {}
    }
}
