/*
 * Drives one screen of a media pager where the user browses items and ticks them for selection,
 * building on the pager, adapter, item list and index that BaseDetailFragment provides. The
 * LiveDataHolder observers registered in observeDetailData replace the shared items list and
 * re-bind the shown item, while the counts observer and clicks keep the title current. Selection
 * is kept in selectedItems, and each toggle posts a MediaSelectionEvent through EventBus; in
 * single-select mode a pick also finishes the host activity. The EventBus registration made in
 * onCreate is dropped in onDestroy. A VideoDurationEvent changes the minimum video length that
 * decides whether the check button is shown.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import events.MediaSelectionEvent
import events.VideoDurationEvent
import io.reactivex.exceptions.b_2
import livedata.LiveDataHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gallery.MediaPlayerController
import app.gallery.util.GalleryUtils

open class MediaDetailFragment : BaseDetailFragment(), View.OnClickListener {

    lateinit var topBar: ViewGroup
    lateinit var selectButton: ImageView
    lateinit var titleView: TextView
    lateinit var playButton: AppCompatImageView

    lateinit var topView: ViewGroup
    lateinit var toolbarTopView: View

    var statusBarView: ViewGroup? = null

    var videoCoverView: ImageView? = null

    lateinit var imageLoader: MediaPlayerController

    var maxSelectCount = 0

    /**
     * Items ticked on this screen; contains and remove rely on MediaItem equality, so an equal
     * item counts as already selected.
     */
    val selectedItems = ArrayList<MediaItem>()
    /**
     * Cleared when onCreate restores saved state, and shouldAnimateEnter returns it, so a restored
     * fragment skips the enter animation.
     */
    var selectEnabled = true
    var fullScreen = false
    /**
     * Compared against VideoItem.duration in updateCheckState; zero or less turns the duration
     * rule off.
     */
    var minVideoDuration: Long = 0
    /**
     * Passed to setMuted in initViews, so the controller is muted unless this is set to false
     * before views are built.
     */
    var enableCache = true

    fun currentItem(): MediaItem? =
        getCurrentItem()

    override fun getLayoutResId(): Int =
        R.layout.gallery_detail_fragment

    override fun hasDetailContent(): Boolean =
        true

    override fun shouldAnimateEnter(): Boolean =
        selectEnabled

    override fun getMainView(): ViewGroup =
        topView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment has a saved bundle; the key built here must match the one
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            maxSelectCount = savedInstanceState.getInt(
                MediaDetailFragment::class.java.simpleName + MaxSelectCountKey
            )
            selectEnabled = false
        }
        // Full-screen mode and the minimum duration come from fragment arguments and default to
        // false and 0 when those arguments are absent.
        val args = arguments
        if (args != null) {
            fullScreen = args.getBoolean(FullScreenKey)
            minVideoDuration = args.getLong(MinVideoDurationKey)
        }
        // Registered here and unregistered in onDestroy, so duration events reach this fragment
        // for its whole lifetime, even while its views are gone.
        EventBus.getDefault().register(this)
    }

    override fun initViews(view: View) {
        topBar = view.findViewById(R.id.top_bar)
        topBar.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_back)
            .setOnClickListener(this)
        selectButton = view.findViewById(R.id.check_box)
        selectButton.setOnClickListener(this)
        // A limit of one swaps in the single-check icon and skips the counts observer, because in
        // that mode a click finishes the activity instead of building a count.
        if (maxSelectCount == 1) {
            selectButton.setImageResource(R.drawable.gallery_ic_single_check)
        }
        titleView = view.findViewById(R.id.title)
        if (maxSelectCount != 1) {
            LiveDataHolder.counts.observe(viewLifecycleOwner) { onCountChanged(it) }
        }
        playButton = view.findViewById<AppCompatImageView>(R.id.play_button)
        playButton.setOnClickListener(AnimationEndListener(this, 0))
        videoCoverView = view.findViewById(R.id.video_cover)
        // The controller comes from the application context, so it does not hold on to this
        // fragment's views or activity.
        imageLoader = MediaPlayerController.getInstance(view.context.applicationContext)
        imageLoader.setMuted(enableCache)
        videoCoverView?.setOnClickListener(AnimationEndListener(this, 1))
        val context = mViewPager.context
        if (b_2.p(context)) {
            mViewPager.fitsSystemWindows = true
            view.findViewById<ViewGroup>(R.id.viewpager_cancel).fitsSystemWindows = true
        }
        if (fullScreen) {
            statusBarView = view.findViewById(R.id.status_bar_layer)
        }
        if (fullScreen) {
            val ctx = view.context
            val res = ctx.resources
            // Looks up the platform status bar height; a missing resource returns id 0, which
            // leaves the height at 0.
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = 0
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId)
            }
            // The status bar layer is only looked up in full-screen mode, so when the view is
            // absent these null-safe calls do nothing.
            val statusBarView = statusBarView
            val params = statusBarView?.layoutParams
            // Only margin params get the margin; any other params are set back unchanged.
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = statusBarHeight
            }
            statusBarView?.layoutParams = params
            statusBarView?.fitsSystemWindows = false
            // Adds a status-bar-high strip at the end of the root view, tinted with
            // colorPrimaryDark, to fill the area the status bar covers.
            val statusBarPlaceholder = View(ctx)
            statusBarPlaceholder.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            val a = ctx.obtainStyledAttributes(
                intArrayOf(
                    R.attr.colorPrimaryDark
                )
            )
            // The second argument is the fallback colour used when the theme does not define the
            // attribute.
            val color = a.getColor(0, -0xff01)
            a.recycle()
            statusBarPlaceholder.setBackgroundColor(color)
            if (view is ViewGroup) {
                view.addView(statusBarPlaceholder)
            }
        }
        topView = view.findViewById(R.id.view_top)
        toolbarTopView = view.findViewById(R.id.toolbar_top_view)
        val ctx = toolbarTopView.context
        val res = ctx.resources
        // The toolbar spacer is sized to the status bar height in every mode, not only full
        // screen.
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId)
        }
        val params = toolbarTopView.layoutParams
        params.height = statusBarHeight
        toolbarTopView.layoutParams = params
    }

    override fun observeDetailData() {
        LiveDataHolder.selections.observe(viewLifecycleOwner) { onSelectionChanged(it) }
        LiveDataHolder.mediaItems.observe(viewLifecycleOwner) { onMediaItemsUpdated(it) }
    }

    override fun onTransitionStart() {
        playButton.isSelected = false
    }

    override fun onPageReady() {
        // While restoring, the bars and video controls keep their current visibility.
        if (isRestoring) return
        topBar.visibility = View.VISIBLE
        val isVideo = getCurrentItem() is VideoItem
        playButton.visibility = if (isVideo) View.VISIBLE else View.GONE
        videoCoverView?.visibility = if (isVideo) View.VISIBLE else View.GONE
    }

    override fun onPageShown() {
        playButton.isSelected = true
    }

    override fun onDetailExit() {
        if (!isRestoring) {
            topBar.visibility = View.GONE
            playButton.visibility = View.GONE
            videoCoverView?.visibility = View.GONE
        }
    }

    /**
     * Re-reads the check state first so the button matches the newly shown item before the video
     * controls are set.
     */
    override fun bindMediaItem(item: MediaItem?) {
        updateCheckState()
        item?.let {
            val isVideo = it is VideoItem
            // The play button and cover show only for a video while not restoring; any other case
            // hides both.
            if (isVideo && !isRestoring) {
                playButton.visibility = View.VISIBLE
                videoCoverView?.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                videoCoverView?.visibility = View.GONE
            }
            if (isVideo) {
                playButton.isSelected = false
            }
        }
    }

    override fun applyFullScreenMode(newFullScreen: Boolean) {
        super.applyFullScreenMode(newFullScreen)
        val currentItem = getCurrentItem()
        if (currentItem is VideoItem) {
            playButton.visibility = if (newFullScreen) View.GONE else View.VISIBLE
            videoCoverView?.visibility = if (newFullScreen) View.GONE else View.VISIBLE
        }
        // The status bar layer is toggled only when the fragment was opened in full-screen mode,
        // because only then is it looked up.
        if (fullScreen) {
            statusBarView?.visibility = if (newFullScreen) View.GONE else View.VISIBLE
        }
    }

    private fun onSelectionChanged(selection: android.util.Pair<MediaItem, Int>?) {
        updateCheckState()
    }

    fun updateCheckState() {
        val currentItem = getCurrentItem()
        val checked =
            if (currentItem != null) selectedItems.contains(currentItem) else false
        // The visibility rule runs only when there is a current item; with no item the button is
        // just marked unselected.
        if (currentItem != null) {
            // With a minimum video duration set, the check button is hidden for
            // unchecked items that are not plain images and not long enough videos
            val enabled: Boolean =
                if (minVideoDuration > 0 && (currentItem !is ImageItem || TextUtils.equals(
                        "image/gif",
                        currentItem.mime
                    )) && (currentItem !is VideoItem || currentItem.duration < minVideoDuration) && !checked
            ) {
                // For example, with minVideoDuration 3000 an unchecked 2000 video hides the
                // button, but a checked one stays visible so it can still be unticked.
                false
            } else {
                true
            }
            selectButton.visibility = if (enabled) View.VISIBLE else View.GONE
        }
        selectButton.isSelected =
            if (currentItem != null) selectedItems.contains(currentItem) else false
    }

    private fun onCountChanged(count: Int?) {
        updateTitle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            MediaDetailFragment::class.java.simpleName + MaxSelectCountKey,
            maxSelectCount
        )
        // The pager index is kept in the shared holder rather than in the bundle, so it outlives
        // this fragment instance.
        LiveDataHolder.savedDetailIndex = detailIndex
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.btn_back) {
            activity?.onBackPressed()

        } else if (viewId == R.id.check_box) {
            // Single-select posts a type-0 selection event and closes the activity without
            // touching selectedItems.
            if (maxSelectCount == 1) {
                val currentItem = getCurrentItem()
                if (currentItem != null) {
                    EventBus.getDefault()
                        .post(MediaSelectionEvent(0, currentItem))
                }
                val activity = activity
                activity?.finish()
            } else {
                val currentItem: MediaItem = getCurrentItem() ?: return
                val selectionCount = maxSelectCount
                // Tapping an already selected item always removes it, even at the limit; a type-1
                // event reports the removal.
                if (selectedItems.contains(currentItem)) {
                    selectedItems.remove(currentItem)
                    EventBus.getDefault()
                        .post(MediaSelectionEvent(1, currentItem))
                } else if (selectedItems.size >= selectionCount && selectionCount != -1) {
                    val context = context
                    if (context != null) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Throttle the limit toast to one per 500 ms
                        if (currentTimeMillis - GalleryUtils.lastToastTime > 500L) {
                            val message = context.getString(
                                R.string.gallery_max_select_count,
                                selectionCount
                            )
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            GalleryUtils.lastToastTime = currentTimeMillis
                        }
                    }
                } else {
                    selectedItems.add(currentItem)
                    EventBus.getDefault()
                        .post(MediaSelectionEvent(0, currentItem))
                }
                // Runs after every branch, including the refused add, so the button and title
                // always match selectedItems.
                updateCheckState()
                updateTitle()
            }
        }
    }

    private fun onMediaItemsUpdated(mediaItemPair: android.util.Pair<Long, MutableList<MediaItem>>?) {
        // The pager shows the posted list, kept on the shown item (at first the "args-items" one).
        if (mediaItemPair != null) {
            // The item to keep is taken before the list is cleared; before any page is bound,
            // argItems stands in for it.
            val shown = getCurrentItem() ?: argItems
            items.clear()
            items.addAll(mediaItemPair.second)
            mPagerAdapter.notifyDataSetChanged()
            // If the item is not in the new list, indexOf gives -1, so the pager falls back to
            // page 0.
            detailIndex = items.indexOf(shown).coerceAtLeast(0)
            mViewPager.setCurrentItem(detailIndex, false)
            bindMediaItem(getCurrentItem())
        }
        // Runs even when the posted pair is null, so the title still shows the current selection
        // size.
        updateTitle()
    }

    fun updateTitle() {
        // The title shows how many items are in selectedItems, not how many items the pager holds.
        titleView.text = getString(
            R.string.gallery_page_item_title,
            selectedItems.size.toString()
        )
    }

    /**
     * Delivered on the main thread; the new minimum only affects the check button the next time
     * updateCheckState runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMinVideoDurationChanged(event: VideoDurationEvent) {
        minVideoDuration = event.minDuration
    }


    companion object {
        private const val FullScreenKey = "key-full-screen"

        private const val MaxSelectCountKey = "key-max-select-count"

        private const val MinVideoDurationKey = "args-min-video-duration"
    }
}
