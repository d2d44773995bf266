/*
 * Shows a swipeable detail viewer: a ViewPager2 backed by DetailPagerAdapter over the items list,
 * with a banner ad slot and shared-element enter and return transitions. onAttach rates the device
 * once per process from total memory and the CPU's maximum frequency, and keeps the rating in
 * GalleryUtils.sortOrder; onCreate reads the arguments and any saved index and item. The lateinit
 * views and adapter exist only after onCreateView and onViewCreated, which then call the
 * subclass's initViews and start the LiveData observers. detailIndex is the cursor that
 * getCurrentItem, getCurrentItemFragment and startCurrentMedia all read.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.s_2
import androidx.fragment.app.Fragment
import androidx.media3.transformer.W_2
import androidx.viewpager2.widget.ViewPager2

import com.fenvaro.photos.gallery.common.lib.ui.album.LambdaObserver
import com.fenvaro.photos.gallery.common.lib.ui.view.ViewDetailFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.gallery.util.GalleryUtils
import livedata.LiveDataHolder
import app.util3.ContextUtils
import sharedelement.SharedElementCallbackAdapter
import transitions.DetailTransition

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

/**
 * Subclasses supply the main view, content binding and view setup, and override the empty hooks to
 * react to transitions, page changes, image sizes and video progress.
 */
abstract class BaseDetailFragment : Fragment(){

    companion object {

        /**
         * Saved-state keys are javaClass.simpleName followed by these suffixes, so a subclass
         * named Foo stores its index under "Fookey-detail-index" and each subclass gets its own
         * keys.
         */
        const val KEY_DETAIL_INDEX_SUFFIX = "key-detail-index"
        const val KEY_DETAIL_ITEM_SUFFIX = "key-detail-item"

        /** 传入页面初始数据的关键key id */
        const val ARGS_ITEMS = "args-items"
    }

    lateinit var mBannerAdLayout: FrameLayout

    lateinit var mPagerAdapter: DetailPagerAdapter

    /**
     * mViewPager and mMainView are assigned in onCreateView, and mBannerAdLayout and mPagerAdapter
     * in onViewCreated; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewPager: ViewPager2

    lateinit var mMainView: View

    var argItems: MediaItem? = null

    /**
     * Position in items of the page being shown; it is restored in onCreate and may point past the
     * end, which getCurrentItem answers with null.
     */
    var detailIndex: Int = 0

    var hasSavedState: Boolean = false

    var savedItem: MediaItem? = null

    var isVideoPending: Boolean = false

    var audioManager: AudioManager? = null

    var isRestoring: Boolean = false

    val items = ArrayList<MediaItem>()

    /**
     * Copied from GalleryUtils.sortOrder in onAttach; once the rating has been computed that value
     * is 0, 1 or 2, and 1 is used until then.
     */
    var performanceLevel: Int = 1

    /**
     * Both callbacks are handed to DetailPagerAdapter in onViewCreated.
     */
    val itemCallback = W_2(this, 19)

    val pageCallback = s_2(this, 24)

    /**
     * Full screen paints black and hides the banner, the transition view and the main view;
     * otherwise the theme's displayDetailBgView color is used, with magenta if the attribute is
     * absent, and all three become visible before a final check on the banner's context may hide
     * the banner again.
     */
    open fun applyFullScreenMode(fullScreen: Boolean) {
        val bgColor: Int
        if (fullScreen) {
            bgColor = Color.BLACK
        } else {
            val typedArray = mViewPager.context.obtainStyledAttributes(
                intArrayOf(R.attr.displayDetailBgView)
            )
            bgColor = typedArray.getColor(0, Color.MAGENTA)
            // A TypedArray must be recycled after use so the framework can reuse it.
            typedArray.recycle()
        }
        view?.setBackgroundColor(bgColor)
        mViewPager.setBackgroundColor(bgColor)

        val adVisibility = if (fullScreen) View.GONE else View.VISIBLE

        mBannerAdLayout.visibility = adVisibility
        getTransitionView()?.visibility = adVisibility
        getMainView().visibility = adVisibility
        if (io.reactivex.exceptions.b_2.p(mBannerAdLayout.context)) {
            mBannerAdLayout.visibility = View.GONE
        }
    }

    /**
     * Returns null for an empty list or an index out of range, e.g. three items and detailIndex 3.
     */
    fun getCurrentItem(): MediaItem? =
        if (detailIndex in items.indices) items[detailIndex] else null

    fun getCurrentItemFragment(): DetailItemFragment? {
        if (!isAdded || isRemoving) return null
        // Looks the page up in childFragmentManager under "f" plus the adapter's item id for
        // detailIndex, and hands back only a DetailItemFragment that is resumed and not being
        // removed.
        val tag = "f${mPagerAdapter.getItemId(detailIndex)}"
        val frag = childFragmentManager.findFragmentByTag(tag)
        return if (frag is DetailItemFragment && !frag.isRemoving && frag.isResumed)
            frag
        else
            null
    }

    /**
     * Starts what the current page shows: a video gets its uri and preview mode and begins
     * playback, while an image gets a delayed loading step and, if it already has a drawable, has
     * its size reported.
     */
    fun startCurrentMedia() {
        val fragment = getCurrentItemFragment()
        if (fragment == null) {
            // no retry once this fragment is leaving or its view is gone
            if (!isAdded || isRemoving || view == null) return
            // the page fragment is not attached yet, try again shortly
            handler.postDelayed(androidx.media3.exoplayer.w_2(this, 17), 100L)
        } else {
            val mediaItem = fragment.mediaItem
            if (mediaItem is VideoItem) {
                // The finished flag is reset and the page is marked playing before playback
                // starts, and mImageView is made visible while the video begins.
                fragment.isVideoFinished = false
                val uri = mediaItem.uri
                if (uri != null) {
                    fragment.isVideoPlaying = true
                    fragment.mImageView.visibility = View.VISIBLE
                    fragment.videoView?.let { videoView ->
                        val dispatcher = fragment.actionDispatcher
                        // previewMode is true only when a dispatcher exists and its b, cast to
                        // BaseDetailFragment, is a PreviewDetailFragment.
                        val previewMode = dispatcher != null &&
                            (dispatcher.b as BaseDetailFragment) is PreviewDetailFragment
                        videoView.videoUri = uri
                        videoView.previewMode = previewMode
                        videoView.startPlayback()
                    }
                }
            } else if (mediaItem is ImageItem) {
                // Posts SHOW_LOADING on the image view after 500 ms; DetailRunnable then chooses
                // between the scaled and plain image views.
                fragment.mImageView.postDelayed(DetailRunnable(fragment, DetailRunnable.SHOW_LOADING), 500L)
                val drawable = fragment.mImageView.drawable
                // When a drawable is already present its intrinsic width and height go to
                // onImageSizeResolved right away; with no drawable nothing is reported here.
                if (drawable != null) {
                    fragment.actionDispatcher?.let {
                        val width = drawable.intrinsicWidth
                        val height = drawable.intrinsicHeight
                        (it.b as BaseDetailFragment).onImageSizeResolved(width, height)
                    }
                }
            }
        }
    }

    open fun getLayoutResId(): Int = R.layout.base_item_detail_simple

    open fun getTransitionView(): ViewGroup? = null

    abstract fun getMainView(): ViewGroup

    open fun onTransitionStart() {}

    open fun onTransitionEnd() {}

    open fun onImageSizeResolved(width: Int, height: Int) {}

    open fun onPageShown() {}

    open fun onPageHidden() {}

    open fun onDetailExit() {}

    open fun onVideoStarted() {}

    open fun onVideoProgress(current: Long, total: Long) {}

    open fun isSystemBarsHidden(): Boolean = false

    open fun isSharedElementReady(): Boolean = false

    open fun shouldShowBanner(): Boolean = false

    val handler = Handler(Looper.getMainLooper())
    abstract fun hasDetailContent(): Boolean
    open fun getDragOffsetThreshold(): Float = 0f
    open fun onDragOffset(offset: Float) {}

    /**
     * The transitions are set in the constructor so they are in place before the fragment is
     * added; the overlap flags let enter and return transitions start without waiting for the
     * outgoing ones to finish.
     */
    init {
        sharedElementEnterTransition = DetailTransition(0)
        sharedElementReturnTransition = DetailTransition(0)
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    abstract fun bindMediaItem(mediaItem: MediaItem?)

    /**
     * Gets the AudioManager; then, only while GalleryUtils.permissionRequested is still false, it
     * rates the device and stores the rating in GalleryUtils.sortOrder, and later attaches just
     * copy the stored value.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        if (!GalleryUtils.permissionRequested) {
            GalleryUtils.sortOrder = -1

            // get memory info
            val mi = ActivityManager.MemoryInfo()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.getMemoryInfo(mi)
            // totalMem is in bytes, so dividing by 1048576 gives MiB: 3 GiB is 3072, which is
            // above 3000 but within 4000 and scores 2.
            val memSize = mi.totalMem / 1048576L
            var score_mem = when {
                memSize <= 2000L -> 0
                memSize <= 3000L -> 1
                memSize <= 4000L -> 2
                memSize <= 6000L -> 3
                else -> 4
            }

            // get cpu model
            var processorName = ""

            try {
                val cpuFile = FileReader("/proc/cpuinfo")
                val br = BufferedReader(cpuFile)

                // Every line is read, but only the last one is kept in processorName.
                br.use {
                    while (true) {
                        val line = br.readLine() ?: break
                        processorName = line
                    }
                }

                // The split keeps the text after the first colon and its whitespace, so
                // "Hardware\t: ABC" becomes "ABC"; without a Hardware line, or when reading fails,
                // Build.HARDWARE is used.
                if (processorName.contains("Hardware")) {
                    processorName = processorName.split(":\\s+".toRegex(), limit = 2)[1]
                } else {
                    processorName = Build.HARDWARE
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                processorName = Build.HARDWARE
            } catch (e: IOException) {
                e.printStackTrace()
                processorName = Build.HARDWARE
            }

            // get cpu max mhz
            var maxhz = -1

            try {
                var cpuIndex = 0
                while (true) {
                    // The core count is worked out again on each pass: first the possible list,
                    // then the present list, then the entries CPU_FILTER accepts in the cpu
                    // directory; a SecurityException or NullPointerException yields -1, which ends
                    // the loop at once.
                    val coreCount = try {
                        var count = GalleryUtils.readNextIndexFromFile("/sys/devices/system/cpu/possible")
                        if (count == -1) {
                            count = GalleryUtils.readNextIndexFromFile("/sys/devices/system/cpu/present")
                        }
                        if (count == -1) {
                            count = File("/sys/devices/system/cpu/").listFiles(GalleryUtils.CPU_FILTER)!!.size
                        }
                        count
                    } catch (e: SecurityException) {
                        -1
                    } catch (e: NullPointerException) {
                        -1
                    }
                    if (cpuIndex >= coreCount) break
                    val filename = "/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/cpuinfo_max_freq"
                    val cpuInfoMaxFreqFile = File(filename)
                    // cpuinfo_max_freq holds the frequency in kHz; the leading digits in up to 128
                    // bytes are parsed, and the highest value across cores is kept in maxhz.
                    if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                        val temp = ByteArray(128)
                        val stream = FileInputStream(cpuInfoMaxFreqFile)
                        try {
                            stream.read(temp)
                            var pos = 0
                            while (Character.isDigit(temp[pos].toInt()) && pos < 128) pos++
                            val mhz = Integer.parseInt(String(temp, 0, pos))
                            if (mhz > maxhz) maxhz = mhz
                        } catch (nfe: NumberFormatException) {
                        } finally {
                            stream.close()
                        }
                    }
                    cpuIndex++
                }

                // When no core reported a frequency, the first 1024 bytes of /proc/cpuinfo are
                // scanned for a line starting with "cpu MHz", and the number after it is
                // multiplied by 1000 to match the kHz scale, so 1800 becomes 1800000.
                if (maxhz == -1) {
                    val stream = FileInputStream("/proc/cpuinfo")
                    val mhzToken = "cpu MHz"
                    var cpuMhz = -1
                    try {
                        val buffer = ByteArray(1024)
                        try {
                            val len = stream.read(buffer)
                            var pos = 0
                            loop@ while (pos < len) {
                                val found = buffer[pos].toInt() == 10 || pos == 0
                                if (found) {
                                    // a token starts after the line break
                                    if (buffer[pos].toInt() == 10) pos++
                                    for (j in pos until len) {
                                        val tokenPos = j - pos
                                        if (buffer[j].toInt() != mhzToken[tokenPos].code) break
                                        if (tokenPos == mhzToken.length - 1) {
                                            cpuMhz = GalleryUtils.parseFirstInt(j, buffer)
                                            break@loop
                                        }
                                    }
                                }
                                pos++
                            }
                        } catch (e: IOException) {
                        } catch (e: NumberFormatException) {
                        }
                    } catch (e: Throwable) {
                        stream.close()
                        throw e
                    }
                    // If no token was found, cpuMhz stays -1, freq becomes -1000 and maxhz keeps
                    // -1.
                    val freq = cpuMhz * 1000
                    if (freq > maxhz) maxhz = freq
                    stream.close()
                }
            } catch (e: IOException) {
                maxhz = -1
            }
            // maxhz / 1000 is in MHz: above 1600 scores 1, above 2000 scores 2 and above 2500
            // scores 3; an unknown -1 gives 0, which scores 0.
            var score_cpu = if (maxhz / 1000 > 1600) 1 else 0
            if (maxhz / 1000 > 2000) score_cpu = 2
            if (maxhz / 1000 > 2500) score_cpu = 3

            // Memory at or below 3000 MiB, or a CPU at or below 1600 MHz, gives 0; a memory score
            // of 2 gives 1; more memory gives 2 with a CPU above 2000 MHz and 1 otherwise.
            // Example: 6 GiB (6144, score 4) with 2400 MHz (score 2) gives 2.
            if ((score_mem == 0 || score_mem == 1) || score_cpu == 0) {
                GalleryUtils.sortOrder = 0
            } else if (score_mem == 2 && score_cpu >= 1) {
                GalleryUtils.sortOrder = 1
            } else if (score_mem > 2) {
                if (score_cpu > 1) GalleryUtils.sortOrder = 2
                else GalleryUtils.sortOrder = 1
            }
        }
        // The flag is set after the rating, so later attaches skip it and reuse sortOrder.
        GalleryUtils.permissionRequested = true
        performanceLevel = GalleryUtils.sortOrder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        io.reactivex.exceptions.b_2.j(this,true)
    }

    /**
     * Reads the initial item from ARGS_ITEMS, postpones the activity's enter transition, and
     * attaches DetailTransitionListener to the window's shared-element enter transition when one
     * is set; it then restores detailIndex and savedItem using the same class-prefixed keys that
     * onSaveInstanceState writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            argItems = it.getParcelable(ARGS_ITEMS)
        }
        activity?.let {
            it.postponeEnterTransition()
            it.window.sharedElementEnterTransition?.addListener(DetailTransitionListener(this, 0))
        }
        hasSavedState = savedInstanceState != null
        if (savedInstanceState != null) {
            val prefix = javaClass.simpleName
            detailIndex =
                savedInstanceState.getInt(prefix + KEY_DETAIL_INDEX_SUFFIX)
            savedItem =
                savedInstanceState.getParcelable(prefix + KEY_DETAIL_ITEM_SUFFIX)
        }
    }

    /**
     * The index is always written, but the item only when detailIndex is in range.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val prefix = javaClass.simpleName
        outState.putInt(
            prefix + KEY_DETAIL_INDEX_SUFFIX,
            detailIndex
        )
        val currentItem = getCurrentItem()
        if (currentItem != null) {
            outState.putParcelable(prefix + KEY_DETAIL_ITEM_SUFFIX, currentItem)
        }
    }

    /**
     * Final, so subclasses pick the layout only through getLayoutResId; that layout must contain
     * R.id.vp_detail.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mMainView = inflater.inflate(getLayoutResId(), container, false)
        mViewPager = mMainView.findViewById(R.id.vp_detail)
        return mMainView
    }

    /**
     * The banner and adapter are set up before initViews and observeDetailData run, so subclass
     * code can use them there; the alpha setup comes last and overrides what initViews set.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBannerAdLayout = view.findViewById(R.id.banner_detail_ad_layout)
        ContextUtils.findApplication(view.context)?.let {
            AdsHelper.getInstance(it).loadBanner(view.context, mBannerAdLayout, null)
        }
        mBannerAdLayout.visibility = if (!io.reactivex.exceptions.b_2.p(view.context))
            View.VISIBLE else View.GONE

        val lifecycleOwner = viewLifecycleOwner
        // The adapter follows the view lifecycle, and offscreenPageLimit 1 keeps one page on each
        // side of the current one created.
        mPagerAdapter = DetailPagerAdapter(childFragmentManager, lifecycleOwner.lifecycle, items, itemCallback, pageCallback)
        mViewPager.adapter = mPagerAdapter
        mViewPager.offscreenPageLimit = 1
        mViewPager.registerOnPageChangeCallback(DetailPageChangeCallback(this))

        initViews(view)

        observeDetailData()

        // With an animated entry, the main and transition views start fully transparent and
        // EnterTransitionHandler becomes the activity's enter shared-element callback; otherwise
        // both are shown at full opacity.
        if (shouldAnimateEnter()) {
            getMainView().alpha = 0f
            getTransitionView()?.alpha = 0f
            activity?.window?.statusBarColor = Color.TRANSPARENT
            activity?.setEnterSharedElementCallback(SharedElementCallbackAdapter(EnterTransitionHandler(0, this)))
        } else {
            getMainView().alpha = 1f
            getTransitionView()?.alpha = 1f
        }
    }

    open fun onPageReady() {}

    /**
     * ViewDetailFragment instances open without the entry animation.
     */
    open fun shouldAnimateEnter(): Boolean = this !is ViewDetailFragment

    open fun onEnterTransitionEnd() {}

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next onViewCreated.
     */
    open fun observeDetailData() {
        LiveDataHolder.orderEvent.observe(viewLifecycleOwner, LambdaObserver(OrderComparator(this), 4))
        LiveDataHolder.albumEvent.observe(viewLifecycleOwner, LambdaObserver(AlbumBuilder(this), 4))
    }

    abstract fun initViews(view: View)

    /**
     * Hands the banner layout to AdsHelper for release; nothing happens when there is no context
     * or no application can be found from it.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        context?.let { context ->
            ContextUtils.findApplication(context)?.let { application ->
                AdsHelper.getInstance(application).destroyBanner(mBannerAdLayout, 206)
            }
        }
    }
}
