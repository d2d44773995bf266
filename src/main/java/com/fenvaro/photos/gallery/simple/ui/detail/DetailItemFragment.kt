/*
 * One pager page built in code: the item comes from the arguments that newInstance stores,
 * onCreateView stacks the views, and onViewCreated chooses which image view shows the item. For a
 * video, tapping the play button hides the button and cover and starts the video view. onPause
 * pauses it, and onResume hooks its end of playback and handles pendingPlay.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.media3.transformer.W_2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView

/**
 * One page of the detail pager: the item's image (a zoomable view for large images), or for a
 * video its cover, a play button and the video view. [actionDispatcher], [pagerAdapter] and
 * [videoProgressCallback] lead back to the detail screen (their `b`).
 */
open class DetailItemFragment : Fragment(), View.OnClickListener {

    var mediaItem: MediaItem? = null
    @JvmField var actionDispatcher: W_2? = null
    @JvmField var pagerAdapter: W_2? = null
    @JvmField var videoProgressCallback: W_2? = null

    lateinit var mImageView: ImageView
    lateinit var mScaleImageView: SubsamplingScaleImageView
    private var playButton: ImageView? = null
    var videoView: GalleryVideoView? = null

    /** Whether the image is shown by the plain image view instead of the zoomable one. */
    @JvmField var scaled = false
    @JvmField var isPaused = false
    @JvmField var pendingPlay = false
    @JvmField var isVideoPlaying = false
    @JvmField var isVideoFinished = false

    val imageView: ImageView
        get() = mImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // An item set directly on the fragment before onCreate wins over the one in the arguments.
        if (mediaItem == null && args != null) {
            mediaItem = BundleCompat.getParcelable(args, KEY_ITEM, MediaItem::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        val item = mediaItem
        // A FrameLayout draws later children on top, so the stack is video view, zoomable image,
        // plain image (the cover), then the play button above all.
        if (item is VideoItem) {
            videoView = GalleryVideoView(context).also {
                it.mLayoutChangedListener = this
                root.addView(it, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
            }
        }
        mScaleImageView = SubsamplingScaleImageView(context)
        root.addView(mScaleImageView, FrameLayout.LayoutParams(-1, -1))
        mImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        root.addView(mImageView, FrameLayout.LayoutParams(-1, -1))
        if (item is VideoItem) {
            playButton = ImageView(context).apply {
                setImageResource(android.R.drawable.ic_media_play)
                setOnClickListener(this@DetailItemFragment)
                // -2 is WRAP_CONTENT, so the button keeps its icon's size, centered over the page.
                root.addView(this, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = mediaItem ?: return
        val uri = item.getUri(view.context)
        // Images are shown by the zoomable view; the plain view holds videos' covers.
        scaled = item !is ImageItem
        if (item is ImageItem) {
            mImageView.visibility = View.GONE
            mScaleImageView.setImage(ImageSource.uri(uri))
        } else {
            mScaleImageView.visibility = View.GONE
        }
        // Glide loads the uri into the plain image view for every item, even for images whose
        // plain view is hidden; DetailGlideListener hears the outcome.
        @Suppress("UNCHECKED_CAST")
        Glide.with(this).load(uri)
            .listener(DetailGlideListener(this, item, DetailGlideListener.DETAIL_ITEM) as RequestListener<android.graphics.drawable.Drawable>)
            .into(mImageView)
    }

    override fun onPause() {
        isPaused = true
        videoView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // The shown page hears the shared player's end of playback (DetailRunnable.SHOW_VIDEO).
        videoView?.let { video -> video.setOnCompletionListener { video.post(DetailRunnable(this, DetailRunnable.SHOW_VIDEO)) } }
        // When pendingPlay is set, the video is not resumed on return: playback stops and the play
        // button shows again, which also clears isVideoPlaying.
        if (pendingPlay) {
            pendingPlay = false
            videoView?.stopPlayback()
            updatePlayButton(true)
        }
    }

    override fun onDestroyView() {
        // The views are rebuilt in the next onCreateView, so playback stops and the old video view
        // and button are dropped with this view.
        videoView?.stopPlayback()
        videoView = null
        playButton = null
        super.onDestroyView()
    }

    /** A tap on the play button plays the video. */
    override fun onClick(v: View) {
        // Pages of non-video items have no video view, so the click does nothing there.
        val video = videoView ?: return
        // The uri is set on each tap, right before playback starts.
        video.videoUri = mediaItem?.getUri(v.context)
        updatePlayButton(false)
        // The plain image view holds the video's cover, which would otherwise sit over the video
        // view.
        mImageView.visibility = View.GONE
        isVideoPlaying = true
        video.startPlayback()
    }

    /** Shows the play button while the video is not playing. */
    fun updatePlayButton(show: Boolean) {
        playButton?.visibility = if (show) View.VISIBLE else View.GONE
        // Hiding the button leaves isVideoPlaying as it is; onClick sets it true itself.
        if (show) isVideoPlaying = false
    }

    companion object {
        const val KEY_ITEM = "key-item"

        @JvmStatic
        fun newInstance(item: MediaItem): DetailItemFragment = DetailItemFragment().apply {
            // The item travels as a Parcelable under KEY_ITEM, which onCreate reads back with
            // BundleCompat, so a recreated fragment finds it again.
            arguments = Bundle().apply { putParcelable(KEY_ITEM, item) }
        }
    }
}
