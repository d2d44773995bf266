package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.W_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.ui.MultiScrollListener
import app.sticker.ui.TouchHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.store.MediaRepository
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import gallery.GalleryItem
import listener.OnScaleListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.media.adapter.MediaGridAdapter

/**
 * A plain grid of the media index's items (images and videos, newest first) with a fast-scroll
 * bar, a back-to-top button and multi-selection: a long press enters select mode and a drag
 * from there selects a range. The grid's holders report clicks through a W_2 of kind 17. A pinch
 * (ScaleRecyclerView) changes the number of columns.
 */
open class MediaFragment : Fragment(), OnScaleListener {

    /** The items the grid shows, in grid order. */
    @JvmField var mediaItems: MutableList<MediaItem> = ArrayList()
    private val selectedItems = LinkedHashSet<MediaItem>()
    private var selectMode = false

    lateinit var mRequestBuilder: RequestBuilder<Drawable>
    @JvmField val placeholderDrawable: Drawable = ColorDrawable(Color.LTGRAY)

    private var mediaAdapter: MediaGridAdapter? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    @JvmField var mLayoutManager: MediaLayoutManager? = null
    private var mFastScrollBar: FastScrollBar? = null
    private var gridDecoration: MediaGridItemDecoration? = null
    lateinit var mBackTopBtn: ImageView

    @JvmField val mSelectTouchListener = SelectTouchManager(this)
    @JvmField val mHandler = Handler(Looper.getMainLooper())

    /** Clicks on items do nothing while set. */
    @JvmField var clickDisabled = false
    /** The position of the item last clicked or dragged. */
    @JvmField var clickedPosition = -1

    // Fast-scroll state, kept here for the bar's touch handler and the list's scroll listener.
    @JvmField var mIsFastScrolling = false
    @JvmField var mDownRawY = 0f
    @JvmField var mLastRowPosition = 0
    @JvmField var mFirstVisiblePosition = 0
    @JvmField var mLastScrollPosition = 0
    @JvmField var mScrollThreshold = COLUMNS * 6
    @JvmField var mIsBackTopVisible = false
    @JvmField var scrolling = false

    @JvmField val selectModeBackCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            setSelectMode(false)
        }
    }

    val selectionModeEnabled: Boolean
        get() = selectMode

    val gridLayoutManager: GridLayoutManager?
        get() = mLayoutManager

    /** The bar stays while it is being dragged. */
    val isBarLocked: Boolean
        get() = mIsFastScrolling

    val handler: Handler
        get() = mHandler

    var backTopShown: Boolean
        get() = mIsBackTopVisible
        set(value) {
            mIsBackTopVisible = value
        }

    val backTopButton: ImageView
        get() = mBackTopBtn

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRequestBuilder = Glide.with(this).asDrawable().placeholder(placeholderDrawable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val root = FrameLayout(context)
        val layoutManager = MediaLayoutManager(context, COLUMNS)
        val adapter = MediaGridAdapter(inflater, MediaDiffListener(this, 0), W_2(this, 17))
        val decoration = MediaGridItemDecoration((2 * density).toInt())
        decoration.videoHeight = resources.displayMetrics.widthPixels / COLUMNS
        val recyclerView = ScaleRecyclerView(context).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
            addItemDecoration(decoration)
            onScaleListener = this@MediaFragment
            addOnItemTouchListener(mSelectTouchListener)
            addOnScrollListener(MultiScrollListener(this@MediaFragment, 13))
        }
        root.addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        val bar = FastScrollBar(context).apply {
            recycler = recyclerView
            visibility = View.GONE
            setOnTouchListener(TouchHandler(this@MediaFragment, 5))
        }
        root.addView(bar, FrameLayout.LayoutParams((48 * density).toInt(), -1, Gravity.END))
        mBackTopBtn = ImageView(context).apply {
            setImageResource(android.R.drawable.arrow_up_float)
            visibility = View.GONE
            setOnClickListener { recyclerView.scrollToPosition(0) }
        }
        val size = (48 * density).toInt()
        root.addView(mBackTopBtn, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
        mLayoutManager = layoutManager
        mediaAdapter = adapter
        mRecyclerView = recyclerView
        mFastScrollBar = bar
        gridDecoration = decoration
        mSelectTouchListener.recyclerView = recyclerView
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, selectModeBackCallback)
        loadItems()
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        mSelectTouchListener.autoScrollHandler.removeCallbacks(mSelectTouchListener.autoScrollRunnable)
        mRecyclerView = null
        mLayoutManager = null
        mFastScrollBar = null
        gridDecoration = null
        mediaAdapter = null
        super.onDestroyView()
    }

    /** Loads the media index and shows its items. */
    open fun loadItems() {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                val repository = MediaRepository.getInstance(context)
                repository.loadMedia()
                repository.queryMediaByType(0)
            }
            showItems(items)
        }
    }

    /** Shows [items] in the grid; selected items that are gone leave the selection. */
    open fun showItems(items: List<MediaItem>) {
        mediaItems = ArrayList(items)
        selectedItems.retainAll(items.toSet())
        mediaAdapter?.submitList(ArrayList<GalleryItem>(items))
    }

    /** Spreading the fingers shows fewer, larger cells. */
    override fun onSmaller() = setColumnCount((mLayoutManager?.spanCount ?: COLUMNS) - 1)

    /** Pinching in shows more, smaller cells. */
    override fun onBigger() = setColumnCount((mLayoutManager?.spanCount ?: COLUMNS) + 1)

    /** Lays the grid out in [count] columns, within MIN_COLUMNS..MAX_COLUMNS. */
    open fun setColumnCount(count: Int) {
        val layoutManager = mLayoutManager ?: return
        val columns = count.coerceIn(MIN_COLUMNS, MAX_COLUMNS)
        if (columns == layoutManager.spanCount) return
        layoutManager.spanCount = columns
        gridDecoration?.videoHeight = (mRecyclerView?.width?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels) / columns
        mediaAdapter?.refreshAll()
        mRecyclerView?.invalidateItemDecorations()
    }

    fun getMediaAdapter(): MediaGridAdapter = mediaAdapter!!

    fun adapter(): MediaGridAdapter = getMediaAdapter()

    fun getFastScrollBar(): FastScrollBar = mFastScrollBar!!

    fun fastScrollBar(): FastScrollBar = getFastScrollBar()

    /** Labels show beside the bar only when there is more than one screen to scroll. */
    fun isShowScrollInfo(): Boolean = canFastScroll()

    /** The bar is offered once the list holds more than a screen of items. */
    fun canFastScroll(): Boolean = (mediaAdapter?.itemCount ?: 0) > mScrollThreshold

    fun getDisplayCount(): Int = mediaItems.size

    fun isInSelectMode(): Boolean = selectMode

    fun isSelectMode(): Boolean = selectMode

    /** Selection can't start while clicks are off. */
    fun isSelectionLocked(): Boolean = clickDisabled

    fun isItemSelected(item: MediaItem): Boolean = item in selectedItems

    fun getSelectedItems(): List<MediaItem> = ArrayList(selectedItems)

    /** Leaving select mode clears the selection. */
    open fun setSelectMode(enabled: Boolean) {
        if (selectMode == enabled) return
        selectMode = enabled
        selectModeBackCallback.isEnabled = enabled
        if (!enabled) {
            selectedItems.clear()
            mediaAdapter?.refreshSelection()
        }
    }

    /** Opens the item at [position] in a viewer app. */
    open fun openItem(view: View, position: Int) {
        val item = getMediaAdapter().getItem(position) as? MediaItem ?: return
        val context = view.context
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(item.getUri(context), item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (intent.resolveActivity(context.packageManager) != null) startActivity(intent)
    }

    /** Starts a drag selection at [position], entering select mode first. */
    open fun startDrag(view: View, position: Int) {
        if (isSelectionLocked()) return
        if (!selectMode) setSelectMode(true)
        val manager = mSelectTouchListener
        manager.initialPosition = position
        manager.startPosition = position
        manager.lastStart = -1
        manager.lastEnd = -1
        manager.selectionHost.Z(position, true)
        manager.dragging = true
    }

    companion object {
        const val COLUMNS = 4
        const val MIN_COLUMNS = 2
        const val MAX_COLUMNS = 6

        /** Selects or unselects the media item at [position]; other rows are ignored. */
        @JvmStatic
        fun toggleSelection(fragment: MediaFragment, position: Int) {
            val adapter = fragment.mediaAdapter ?: return
            val item = adapter.getItem(position) as? MediaItem ?: return
            if (!fragment.selectedItems.remove(item)) fragment.selectedItems.add(item)
            adapter.notifyItemChanged(position)
        }

        /** A long press enters select mode with the pressed item selected. */
        @JvmStatic
        fun handleLongClick(fragment: MediaFragment, position: Int): Boolean {
            if (fragment.isSelectionLocked()) return false
            if (!fragment.isInSelectMode()) {
                fragment.setSelectMode(true)
                toggleSelection(fragment, position)
                fragment.getMediaAdapter().refreshSelection()
            }
            return true
        }
    }
}
