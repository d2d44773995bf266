// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter and
// kind 12 of app.sticker.ui.MultiScrollListener, which nothing in this app constructs, use it: just
// the members they call.
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.fenvaro.photos.gallery.simple.ui.detail.MediaDetailFragment

open class CameraDetailFragment : MediaDetailFragment() {
    @JvmField val menuItemClickListener: PopupMenu.OnMenuItemClickListener =
        PopupMenu.OnMenuItemClickListener { _: MenuItem -> false }
    @JvmField var muted = false
    val mTitle: android.widget.TextView by lazy { android.widget.TextView(requireContext()) }
    val mSubTitle: android.widget.TextView by lazy { android.widget.TextView(requireContext()) }

    /** Holds the fragment and the item an operation dialog acts on. */
    class OperationCallback(@JvmField val fragment: CameraDetailFragment, @JvmField val item: com.fenvaro.photos.gallery.data.bean.MediaItem)
    val mMuteBtn: android.widget.ImageView by lazy { android.widget.ImageView(requireContext()) }
    val mSharePreferenceManager: app.prefs.EncryptedPrefs by lazy { app.prefs.EncryptedPrefs(requireContext()) }

    // Read by kind 12 of app.sticker.ui.MultiScrollListener, which nothing in this app constructs.
    class ThumbStrip {
        @JvmField var mHalfScreenWidth = 0
        @JvmField var mItemWidth = 0
    }

    class VideoPage {
        fun setVolume(volume: Float) {}
    }

    class ItemPage(@JvmField val imageView: android.view.View) {
        @JvmField var videoView: VideoPage? = null
    }

    @JvmField var scrolling = false
    @JvmField var isVideo = false
    @JvmField var timeHidden = false
    @JvmField var scrollRange = 1
    @JvmField var videoDurationMs = 0L
    @JvmField val videoThumbView = ThumbStrip()
    val videoTimeLayout: android.view.View by lazy { android.view.View(requireContext()) }
    val videoCurrentTimeView: android.widget.TextView by lazy { android.widget.TextView(requireContext()) }

    fun currentItemFragment(): ItemPage? = null
}
