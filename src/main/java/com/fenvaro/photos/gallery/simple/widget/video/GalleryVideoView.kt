/*
 * A TextureView that plays a video through MediaPlayerController and sizes itself to the video's
 * aspect ratio. When the texture becomes available, the callback wraps it in a Surface and calls
 * prepare(). prepare() hands the URI, looping flag, listeners and surface to the player and starts
 * it. On destruction the texture is kept rather than released, so a later prepare() can reattach
 * it. onMeasure fits videoWidth and videoHeight into the measure specs and reports the result to
 * the page's pager adapter.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import app.gallery.MediaPlayerController
import app.gallery.ProgressListener
import app.gallery.VideoErrorListener
import app.gallery.VideoSizeListener

import android.app.AlertDialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment

class GalleryVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextureView(context, attrs, defStyle),
    TextureView.SurfaceTextureListener {

    /**
     * Wraps the current texture and is null while none is attached; prepare() does nothing while
     * it is null.
     */
    private var surface: Surface? = null
    private val player: MediaPlayerController = MediaPlayerController.getInstance(context.applicationContext)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Outlives the view's own texture because onSurfaceTextureDestroyed returns false; it is
     * released only when a different texture arrives.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Set on destruction and cleared by prepare(); together with a null getSurfaceTexture() it
     * tells prepare() to reattach the kept texture.
     */
    private var surfaceDestroyed = false

    var videoUri: Uri? = null
    var looping = false

    /**
     * Read by onMeasure; while either is 0 the aspect fit is skipped and getDefaultSize decides
     * the size.
     */
    @JvmField var videoWidth: Int = 0
    @JvmField var videoHeight: Int = 0

    private val videoSizeListener = VideoSizeListener(this)
    private val errorListener = VideoErrorListener(this, context);

    var alertDialog: AlertDialog? = null
    /** The page whose pager hears of the measured size. */
    var mLayoutChangedListener: DetailItemFragment? = null

    /** Set for pages of a preview detail screen. */
    var previewMode = false

    init {
        // These callbacks create and release the Surface and trigger prepare(), so playback
        // depends on this registration.
        surfaceTextureListener = this
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * Clearing keepScreenOn lets the display sleep while paused.
     */
    public fun pause() {
        player.pause()
        keepScreenOn = false
    }

    public fun setVolume(vol: Float) {
        player.setVolume(vol)
    }

    /**
     * Does nothing unless both videoUri and surface are set, so an early call is simply repeated
     * by onSurfaceTextureAvailable.
     */
    fun prepare() {

        // Reattach the kept texture after the surface was destroyed
        if (surfaceDestroyed && getSurfaceTexture() == null) {
            // The old Surface was released on destruction, so a new one must wrap the reattached
            // texture.
            surfaceTexture?.let {
                setSurfaceTexture(it)
                surface = Surface(it)
            }
        }
        surfaceDestroyed = false

        videoUri?.let { uri ->
            surface?.let { sur ->
                player.apply {
                    // Listeners, looping and URI go to the player before its prepare(), and the
                    // surface only after it.
                    setOnVideoSizeChangedListener(videoSizeListener)
                    setOnErrorListener(errorListener)
                    setLooping(looping)
                    setUri(uri)
                    prepare()
                    setSurface(sur)
                    play()
                }
            }
        }
    }

    public fun start() {
        player.start()
        keepScreenOn = true
    }

    /** Prepares [videoUri] and plays it once the surface exists. */
    fun startPlayback() {
        prepare()
        // keepScreenOn is set even when prepare() did nothing for lack of a surface.
        keepScreenOn = true
    }

    /** Stops playback and releases the player's source. */
    fun stopPlayback() {
        player.resetPlayer()
        keepScreenOn = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Fallback size used when the video size is unknown: the spec size for EXACTLY or AT_MOST,
        // and videoWidth or videoHeight for UNSPECIFIED.
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)

        // Fit the view to the video's aspect ratio within the measure specs
        if (videoWidth > 0 && videoHeight > 0) {

            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = heightSpecSize
                // Compares aspect ratios by cross-multiplying, so no floats are needed. For
                // example, a 1920x1080 video in an exact 1080x1920 box gives 1920*1920 >
                // 1080*1080, so the height becomes 1080*1080/1920 = 607.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                // The height follows the ratio and is then clamped to an AT_MOST bound. For
                // example, a 1000x2000 video at width 500 wants 1000; with AT_MOST 800 it becomes
                // 800x400.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            } else {
                // With no exact dimension, start from the natural size and shrink to each AT_MOST
                // bound in turn; integer division truncates.
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        }

        setMeasuredDimension(width, height)
        // Runs on every measure pass and passes the final size to onImageSizeResolved through the
        // page's pager adapter; either cast throws if the types differ.
        mLayoutChangedListener?.let {
            (it as DetailItemFragment).pagerAdapter?.let { adapter ->
                (adapter.b as BaseDetailFragment).onImageSizeResolved(
                    width, height
                )
            }
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The identity check keeps the texture in use from being released when the same one is
        // delivered again.
        surfaceTexture?.let { if (it !== surface) it.release() }
        surfaceTexture = surface
        // Release the old Surface before wrapping the new texture.
        this.surface?.release()
        this.surface = Surface(surface)
        prepare()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface?.release()
        this.surface = null
        surfaceDestroyed = true
        // Returning false means the view does not release the texture, which prepare() relies on
        // to reattach it.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    public fun setLoop(looping: Boolean) {
        // Applies to the player at once, while the looping field only takes effect at the next
        // prepare().
        player.setLoop(looping)
    }

    public fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        // Each of these setters forwards straight to the controller.
        player.setOnCompletionListener(listener)
    }

    public fun setOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        player.setOnInfoListener(listener)
    }

    public fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        player.setOnPreparedListener(listener)
    }

    public fun setOnProgressListener(listener: ProgressListener) {
        player.setProgressListener(listener)
    }
}
