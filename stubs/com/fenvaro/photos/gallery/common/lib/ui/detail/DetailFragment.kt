// Stand-in for the other gallery app's media detail screen. Only kinds that nothing in this app
// constructs read it: W_2 kind 14, MultiScrollListener kind 11, ClickHandler kind 4 and the slide
// show. It holds the members those read.
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Application
import android.media.AudioManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.prefs.EncryptedPrefs
import com.fenvaro.photos.gallery.common.lib.viewmodel.FavoriteViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

open class DetailFragment : Fragment() {
    /** The slide show's controls. */
    class SlideShowUi {
        fun reset() {}
    }

    @JvmField var mediaItems: List<MediaItem> = ArrayList()
    @JvmField var currentPosition = 0
    @JvmField var addressMenuItem: MenuItem? = null
    @JvmField var menuItemClickListener: PopupMenu.OnMenuItemClickListener? = null
    @JvmField var shareOption = false
    @JvmField var muted = false
    val mMuteBtn: ImageView by lazy { ImageView(requireContext()) }
    val mSharePreferenceManager: EncryptedPrefs by lazy { EncryptedPrefs(requireContext()) }
    val audioManager: AudioManager?
        get() = context?.getSystemService(AudioManager::class.java)
    @JvmField var isSlideShowing = false
    @JvmField val slideShowUi = SlideShowUi()
    @JvmField var scrolled = false
    @JvmField var timeHidden = false
    /** Set when the video texture has a new frame (app.motion.FrameListener kind 0). */
    @JvmField val frameAvailable = java.util.concurrent.atomic.AtomicBoolean()
    val videoTimeLayout: View by lazy { View(requireContext()) }
    val videoThumbView: VideoThumbnailView by lazy { VideoThumbnailView(requireContext()) }
    val videoCurrentTimeView: TextView by lazy { TextView(requireContext()) }
    @JvmField var scrollRange = 1
    @JvmField var isVideo = false
    @JvmField var videoDurationMs = 0L

    fun getCurrentItem(): MediaItem? = mediaItems.getOrNull(currentPosition)

    fun getViewModel(): FavoriteViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireContext().applicationContext as Application))
            .get(FavoriteViewModel::class.java)

    fun getMenuRes(item: MediaItem): Int = 0

    fun currentItemFragment(): DetailItemFragment? = null

    open fun refresh() {}
}
