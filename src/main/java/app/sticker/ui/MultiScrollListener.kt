/*
 * Routes RecyclerView scroll callbacks to one of many screens, choosing the behaviour by an
 * integer mode fixed at construction and casting the stored target to the type that mode expects.
 * onScrollStateChanged reacts to transitions between idle, dragging and settling: it stores a list
 * position, reschedules hide tasks, toggles back-to-top flags, updates a group title, or commits
 * the snapped item in a camera thumbnail strip. onScrolled reacts to each scroll delta: it places
 * a fast-scroll thumb and its label, keeps a TabLayout in step with the section at the top of a
 * ConcatAdapter list, maps horizontal distance to video progress, or forwards to Glide's
 * preloading listener. Only the mode and target are kept here; all other state is read from and
 * written to the target or the RecyclerView, so both callbacks of one mode act on the same object.
 */
package app.sticker.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.C_2
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.makeup.ui.SubOptionAdapter
import app.makeup.ui.ThumbAdapter
import app.filter2.MakeupSubOption
import app.ui.deferred.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener
import util.RecycleTimeHelper
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestManager
import com.fenvaro.camera.makeup.cam.subfragments.CameraFragment2
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailHideTask
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.HideTimeLayoutTask
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaHideTask
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs

// One listener for many screens: privateField selects the behaviour, target is the object it acts on.
class MultiScrollListener(target: Any, privateField: Int) : RecyclerView.OnScrollListener() {
    private fun onPageLoaded(view: RecyclerView, dx: Int, dy: Int) {}
    private fun onPageShifted(view: RecyclerView, dx: Int, dy: Int) {}
    private fun onPageSettled(view: RecyclerView, dx: Int, dy: Int) {}
    private fun onPageSwiped(view: RecyclerView, dx: Int, dy: Int) {}
    /**
     * Mode code. onScrollStateChanged acts on 0, 1, 2, 3, 8, 9, 10, 11, 12 and 13; onScrolled acts
     * on 4, 5, 6, 7, 9, 11, 12 and 13, with empty branches for 0 to 3. A value outside a
     * callback's list makes that callback do nothing.
     */
    val privateField: Int
    /**
     * Cast on every use to the type its mode expects, such as MediaFragment for 13 or
     * CutoutFragment for 9; a target of the wrong type fails with ClassCastException on the first
     * callback that reaches its branch, not at construction.
     */
    val target: Any

    init {
        this.target = target
        this.privateField = privateField
    }

    /**
     * Most modes act only on SCROLL_STATE_IDLE; 13 also handles dragging, 11 treats every non-idle
     * state as scrolling, 8 treats everything except idle with children that way, and 9 runs on
     * any transition.
     */
    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        when (privateField) {
            13 -> {
                val imageListFragment = target as MediaFragment
                when (state) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        imageListFragment.scrolling = false
                        // While the bar is locked no hide task is posted and earlier pending ones
                        // are left in place.
                        if (!imageListFragment.isBarLocked) {
                            // Clearing every pending callback on the fragment's handler first
                            // means repeated stops leave one hide task, due 1000 ms after the
                            // latest stop, rather than one per stop.
                            imageListFragment.handler.removeCallbacksAndMessages(null)
                            imageListFragment.handler.postDelayed(MediaHideTask(imageListFragment, 2), 1000)
                        }
                        (view.layoutManager as? LinearLayoutManager)?.let {
                            // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) when
                            // no item is fully visible, which falls into the hide branch like
                            // position 0. The backTopShown flag keeps both transitions idempotent,
                            // so visibility is written only when it changes.
                            if (it.findFirstCompletelyVisibleItemPosition() > 0) {
                                if (!imageListFragment.backTopShown) {
                                    imageListFragment.backTopShown = true
                                    imageListFragment.backTopButton.visibility = View.VISIBLE
                                }
                            } else if (imageListFragment.backTopShown) {
                                imageListFragment.backTopShown = false
                                imageListFragment.backTopButton.visibility = View.GONE
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        imageListFragment.scrolling = true
                        (view.layoutManager as? LinearLayoutManager)?.let {
                            val lastCompletelyVisibleItemPos =
                                it.findLastCompletelyVisibleItemPosition()
                            val firstCompletelyVisibleItemPos =
                                it.findFirstCompletelyVisibleItemPosition()
                            // Shows the fast-scroll bar only when the content doesn't fit: with 50
                            // items and items 0 to 11 fully visible, 11 < 49 so the bar appears; a
                            // list whose first and last items are both fully visible leaves the
                            // bar as it is.
                            if (lastCompletelyVisibleItemPos < imageListFragment.adapter()
                                    .itemCount - 1 || firstCompletelyVisibleItemPos > 0
                            ) {
                                if (imageListFragment.fastScrollBar().visibility != View.VISIBLE) {
                                    imageListFragment.fastScrollBar().visibility = View.VISIBLE
                                }

                                imageListFragment.fastScrollBar().translationX = 0f
                            }
                        }
                    }

                }
            }
            0 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    view.layoutManager?.let {
                        // Only a grid records a position here, saving the last fully visible
                        // index, or -1 when none is fully visible; other layout managers leave
                        // position unchanged.
                        if (it is GridLayoutManager) {
                            val imageListFragment = target as BackgroundPickerFragment
                            imageListFragment.position =
                                (it as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                        }
                    }
                }
            }
            1 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    view.layoutManager?.let {
                        if (it is StaggeredGridLayoutManager) {
                            // One slot per span: findFirstVisibleItemPositions fills the first
                            // visible position of each column and only column 0's value is kept,
                            // so two spans filled with [6, 7] store 6.
                            val positions = IntArray(it.spanCount)
                            it.findFirstVisibleItemPositions(positions)
                            val imageListFragment = target as StickerShopFragment2
                            imageListFragment.position = positions[0]
                        }
                    }
                }
            }
            2 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    view.layoutManager?.let {
                        if (it is StaggeredGridLayoutManager) {
                            val positions = IntArray(it.spanCount)
                            it.findFirstVisibleItemPositions(positions)
                            // Same as mode 1, writing to StickerShopFragment3.
                            val imageListFragment = target as StickerShopFragment3
                            imageListFragment.position = positions[0]
                        }
                    }
                }
            }
            3 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = view.layoutManager
                    val imageListFragment = target as StickerGroupListFragment
                    // The grid test must come first because a GridLayoutManager also passes the
                    // LinearLayoutManager test; both branches store the same value, and any other
                    // layout manager leaves position unchanged.
                    if (layoutManager is GridLayoutManager) {
                        imageListFragment.position =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                    } else if (layoutManager is LinearLayoutManager) {
                        imageListFragment.position =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                    }
                }
            }


            8 -> {
                // Mode 8 drives a snapping thumbnail strip: while moving it enlarges the toggle
                // icon, and on idle it commits the item at the snap point and shrinks the icon
                // back. The scaled flag links the two so each animation runs once per gesture.
                val fragment = target as CameraFragment2
                if (state == RecyclerView.SCROLL_STATE_IDLE && view.childCount > 0) {
                    // A selection is committed only after movement has set scaled, so an idle
                    // event with no preceding movement applies nothing.
                    if (view.childCount > 0 && fragment.scaled) {
                        fragment.layoutManager.value.let {
                            // This view shadows the RecyclerView parameter. The snap helper
                            // returns the child aligned to the snap point; when there is none the
                            // selection step is skipped but the icon is still reset below.
                            val view = (it as LinearLayoutManager).let { it1 ->
                                fragment.snapHelper.findSnapView(
                                    it1
                                )
                            }
                            if (view == null) return@let
                            val pos =
                                (fragment.viewBinding.recycler as FadingEdgeRecyclerView).getChildAdapterPosition(view)
                            when (val adapter = (fragment.viewBinding.recycler as FadingEdgeRecyclerView).adapter) {
                                is ThumbAdapter -> {
                                    // Bounds are checked because getChildAdapterPosition can
                                    // report NO_POSITION (-1) while adapter updates are pending.
                                    if (pos >= 0 && pos < adapter.itemCount) {
                                        val bean = adapter.currentList[pos]
                                        adapter.state?.bean = bean
                                        // The makeup is applied before the cached sub-option, so
                                        // the sub-option held in the adapter state is re-applied
                                        // on top of the newly chosen item.
                                        fragment.makeupViewModel.value.applyMakeup(bean)
                                        (adapter.state?.cache as MakeupSubOption?)?.let { fragment.makeupViewModel.value.applySubOption(it) }

                                    }
                                }
                                is SubOptionAdapter -> {
                                    // The delegate list is cast to List<MakeupSubOption>; an
                                    // out-of-range position yields null and nothing is applied.
                                    val option =
                                        if (pos >= 0 && pos < (adapter.makeupSubOptionHost.delegate as List<MakeupSubOption>).size) (adapter.makeupSubOptionHost.delegate as List<MakeupSubOption>).get(
                                            pos
                                        ) else null
                                    if (option != null) {
                                        // The snapped option is stored on the host as well as
                                        // being applied to the view model.
                                        adapter.makeupSubOptionHost.cache = option
                                        fragment.makeupViewModel.value.applySubOption(option)
                                    }
                                }
                            }
                        }
                    }
                    if (fragment.scaled) {
                        (fragment.viewBinding.toggleIcon as AppCompatImageView)
                            .animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(200)
                            .start()
                    }
                    // Cleared on every idle-with-children event, and the return keeps the scale-up
                    // code below from running in the same call.
                    fragment.scaled = false
                    return
                }
                // Dragging, settling and idle with no children land here; the flag check means the
                // 1.2x animation starts only on the first such event.
                if (!fragment.scaled) {
                    (fragment.viewBinding.toggleIcon as AppCompatImageView)
                        .animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(200)
                        .start()
                }
                fragment.scaled = true
            }
            9 -> {
                (view.layoutManager as? LinearLayoutManager)?.apply {
                    // Runs on every state change, so the group title is recalculated whenever a
                    // scroll starts or stops, by comparing each group's startPosition with the
                    // last visible item.
                    val imageListFragment = target as CutoutFragment
                    if (imageListFragment.shapeGroups != null) {
                        var lastVisible  = this.findLastVisibleItemPosition()
                        // Starts at index 1 because group i - 1 is chosen when group i starts at
                        // or after the last visible item. With starts [0, 10, 20] and lastVisible
                        // 15: at i = 1, 15 > 10; at i = 2, 15 <= 20 selects group 1 and stops.
                        for (i in 1..< imageListFragment.shapeGroups!!.size ) {
                            var startPosition = (imageListFragment.shapeGroups!!.get(i)).startPosition
                            // onScrolled in this mode sets visible to dx > 0. When it is true,
                            // passing a group's start only changes the index at i == 5.
                            if (imageListFragment.visible) {
                                if (lastVisible <= startPosition) {
                                    imageListFragment.groupIndex = i - 1
                                    imageListFragment.titleAdapter!!.select(imageListFragment.groupIndex)
                                    break
                                } else if (lastVisible > startPosition && i == 5) {
                                    imageListFragment.groupIndex = i
                                    imageListFragment.titleAdapter!!.select(imageListFragment.groupIndex)
                                }
                            } else {
                                if (lastVisible <= startPosition) {
                                    imageListFragment.groupIndex = i - 1
                                    imageListFragment.titleAdapter!!.select(imageListFragment.groupIndex)
                                    break
                                } else {
                                    // When not visible, each group whose start the last visible
                                    // item has passed becomes the selection, so if every start
                                    // lies before lastVisible the final group stays selected.
                                    imageListFragment.groupIndex = i
                                    imageListFragment.titleAdapter!!.select(imageListFragment.groupIndex)
                                }
                            }
                        }
                        // Runs after the loop even when nothing was selected in it, pushing the
                        // current groupIndex, possibly unchanged, to the cutout view.
                        imageListFragment.cutoutView.setShapeTitlePosition(imageListFragment.groupIndex)
                    }
                }
            }

            11 -> {
                val fragment = target as DetailFragment
                // scrolled stays true from the first non-idle state until the next idle; on idle
                // timeHidden is reset and a DetailHideTask is posted on videoTimeLayout to run 400
                // ms later, and the return skips the scrolled = true below.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    fragment.scrolled = false
                    fragment.timeHidden = false
                    fragment.videoTimeLayout.postDelayed(DetailHideTask(fragment, 3), 400)
                    return
                }
                fragment.scrolled = true
            }
            12 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    val fragment = target as CameraDetailFragment
                    fragment.scrolling = false
                    // Unlike mode 11, the hide task is posted only for videos whose time layout
                    // isn't already hidden, and dragging or settling does nothing.
                    if (fragment.isVideo && !fragment.timeHidden) {
                        fragment.videoTimeLayout.postDelayed(HideTimeLayoutTask(fragment, 2), 400)
                    }
                }
            }
            10 -> {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPos =
                        (view.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                    // A null position means the layout manager isn't a LinearLayoutManager and the
                    // flag is left alone; -1, when nothing is fully visible, and 0 both hide the
                    // back-to-top control.
                    if (firstVisibleItemPos != null) {
                        val fragment = target as AlbumFragment
                        if (firstVisibleItemPos > 0) {
                            if (!fragment.isBackTopVisible) {
                                fragment.isBackTopVisible = true
                            }
                        } else if (fragment.isBackTopVisible) {
                            fragment.isBackTopVisible = false
                        }
                    }
                }
            }
        }
    }

    /**
     * RecyclerView calls this after each scroll by dx, dy pixels, and also after a layout pass
     * with zero deltas.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when (privateField) {
            // Hands the deltas to the RecyclerToListViewScrollListener built by the secondary
            // constructor, which drives its ListPreloader.
            4 -> {
                (target as RecyclerToListViewScrollListener).onScrolled(view, dx, dy)
            }
            13 -> {
                (target as MediaFragment).fastScrollBar().apply {
                    val recyclerView = recycler
                    // recycler is read from the fast-scroll bar's scope; when it is null nothing
                    // is updated.
                    if (recyclerView != null) {
                        var computeVerticalScrollRange = recyclerView.computeVerticalScrollRange()
                        if (computeVerticalScrollRange <= 0) computeVerticalScrollRange = 0
                        // Maps scroll offset to the thumb position as offset / (range - extent).
                        // With range 5000, extent 1000 and offset 2000 the fraction is 0.5; a 800
                        // px track and 100 px thumb give y = 0.5 * 700 = 350. When nothing is
                        // scrollable the fraction is 0 and the thumb stays at the top.
                        val scrollable = computeVerticalScrollRange - recyclerView.computeVerticalScrollExtent()
                        val d = if (scrollable > 0) (recyclerView.computeVerticalScrollOffset()
                                .toDouble()) / scrollable else 0.0
                        val height = (scrollBarTrack.height - scrollBar.height).toFloat()
                        val y = d.toFloat() * height
                        scrollBar.translationY = y
                        // The label view gets the same offset so it moves with the thumb.
                        dataView.translationY = y
                        val adapter = recyclerView.adapter
                        if (adapter != null) {
                            // The label comes from the list item found at x = 0 and the thumb's
                            // current y.
                            val child = recyclerView.findChildViewUnder(
                                0.0f,
                                scrollBar.y
                            )
                            if (child != null) {
                                val childAdapterPosition =
                                    recyclerView.getChildAdapterPosition(
                                        child
                                    )
                                // The item is cast with as?, so an entry that isn't a MediaItem
                                // sets the text to null.
                                if (childAdapterPosition != RecyclerView.NO_POSITION && adapter is MediaAdapter) {
                                    dataView.text =
                                        (adapter.currentList.get(childAdapterPosition) as? MediaItem)?.label
                                } else if (childAdapterPosition != RecyclerView.NO_POSITION && adapter is ConcatAdapter) {
                                    // For a ConcatAdapter the label changes only when the first
                                    // wrapped adapter is a MediaAdapter and the global position
                                    // maps into it; rows from later adapters keep the previous
                                    // text.
                                    if (adapter.adapters.isNotEmpty()) {
                                        val adapter2 =
                                            adapter.adapters.get(0)
                                        val pair = adapter.getWrappedAdapterAndPosition(childAdapterPosition)
                                        if (adapter2 is MediaAdapter && pair.first === adapter2) {
                                            dataView.text =
                                                (adapter2.currentList.get(pair.second) as? MediaItem)?.label
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            5 -> {
                (target as C_2).apply {
                    val computeHorizontalScrollOffset = view.computeHorizontalScrollOffset()
                    val computeVerticalScrollOffset = view.computeVerticalScrollOffset()
                    val computeVerticalScrollRange = s.computeVerticalScrollRange()
                    val recyclerHeight = r
                    // t is true only when the vertical range exceeds r and r is at least a; u
                    // below applies the same test horizontally with q.
                    this.t = computeVerticalScrollRange - recyclerHeight > 0 && recyclerHeight >= a
                    val computeHorizontalScrollRange = s.computeHorizontalScrollRange()
                    val recyclerWidth = q
                    this.u = computeHorizontalScrollRange - recyclerWidth > 0 && recyclerWidth >= a
                    // When neither test passes, g(0) is called unless v is already 0.
                    if (!t && !u) {
                        if (v != 0) {
                            g(0)
                        }
                    } else {
                        if (t) {
                            val halfHeight = (recyclerHeight.toFloat() / 2.0f)
                            // With offset 300, r 1000 and range 4000, l = (300 + 500) * 1000 /
                            // 4000 = 200 and k = min(1000, 1000000 / 4000) = 250, the latter using
                            // integer division.
                            l = ((computeVerticalScrollOffset + halfHeight) * recyclerHeight / computeVerticalScrollRange).toInt()
                            k = Math.min(recyclerHeight, (recyclerHeight * recyclerHeight) / computeVerticalScrollRange)
                        }
                        if (u) {
                            val halfWidth = (recyclerWidth.toFloat() / 2.0f)
                            o = ((computeHorizontalScrollOffset + halfWidth) * recyclerWidth / computeHorizontalScrollRange).toInt()
                            n = Math.min(recyclerWidth, (recyclerWidth * recyclerWidth) / computeHorizontalScrollRange)
                        }
                        // g(1) is reached only while v is 0 or 1; any other value returns after
                        // the values above are updated.
                        if (v != 0 && v != 1) {
                            return
                        }
                        g(1)
                    }
                }
            }
            6 -> {
                // The first fully visible global position is mapped to its wrapped adapter, and
                // that adapter's index in adapters becomes the tab index. With adapters [A, B, C]
                // and the position inside B, index 1 is selected if it isn't already.
                val layoutManager = view.layoutManager as LinearLayoutManager
                val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                (view.adapter as? ConcatAdapter)?.apply {
                    val pair = getWrappedAdapterAndPosition(firstVisibleItemPos)
                    var index = 0
                    // Adapters are compared with ==, and the loop runs to the end with no break;
                    // only the matching iteration acts.
                    for (itemAdapter in adapters) {
                        if (pair.first == itemAdapter) {
                            val fragment = target as TabFragment
                            // Comparing with the selected tab first avoids reselecting on every
                            // scrolled pixel; tabScrolling is set before selectTab, so it is
                            // already true while the selection is dispatched.
                            if ((fragment.tabBinding().tabLayout as TabLayout).getSelectedTabPosition() != index) {
                                val tab = (fragment.tabBinding().tabLayout as TabLayout).getTabAt(index)
                                if (tab != null) {
                                    fragment.tabScrolling = true
                                    (fragment.tabBinding().tabLayout as TabLayout).selectTab(tab, true)
                                }
                            }
                        }
                        index++
                    }
                }
            }
            7 -> {
                (view.layoutManager as LinearLayoutManager).apply {
                    // Same mapping as mode 6 for FilterTabFragment, whose tabLayout is used
                    // without a cast.
                    val firstVisibleItemPos = this
                        .findFirstCompletelyVisibleItemPosition()
                    (view.adapter as? ConcatAdapter)?.apply {
                        val pair = getWrappedAdapterAndPosition(firstVisibleItemPos)
                        var index = 0
                        for (itemAdapter in adapters) {
                            if (pair.first == itemAdapter) {
                                val fragment = target as FilterTabFragment
                                if (fragment.tabBinding().tabLayout.getSelectedTabPosition() != index) {
                                    val tab = fragment.tabBinding().tabLayout.getTabAt(index)
                                    if (tab != null) {
                                        fragment.tabScrolling = true
                                        fragment.tabBinding().tabLayout.selectTab(tab, true)
                                    }
                                }
                            }
                            index++
                        }
                    }
                }
            }
            // Stores dx > 0 in visible; zero or negative deltas, including the zero-delta call
            // after layout, store false. The mode 9 branch of onScrollStateChanged reads it.
            9 -> {
                (target as CutoutFragment).visible = dx  > 0
            }
            11 -> {
                (view.layoutManager as LinearLayoutManager).apply {
                    // Turns the strip's horizontal position into a fraction of the fragment's
                    // scrollRange.
                    val firstVisibleItem = this.findFirstVisibleItemPosition()
                    val firstItemView = this.findViewByPosition(firstVisibleItem)
                    val fragment = target as DetailFragment
                    var sumScrollXDistance: Int
                    if (firstItemView != null) {
                        // Item 0 counts only its hidden width; later items add mHalfScreenWidth,
                        // one mItemWidth per item past the first, and the hidden part of the
                        // current one. With 540, 100, first visible 3 and left -30: 540 + 2 * 100
                        // + 30 = 770. When the first item's view isn't found the distance is 0.
                        sumScrollXDistance = if (firstVisibleItem < 1) {
                            abs(firstItemView.left)
                        } else {
                            var halfScreenWidth = 0
                            fragment.videoThumbView
                                .let { it.mHalfScreenWidth }.run {
                                    halfScreenWidth = this
                                }
                            (halfScreenWidth + ((firstVisibleItem - 1) * fragment.videoThumbView.mItemWidth)) + abs(
                                firstItemView.left
                            )
                        }
                    } else sumScrollXDistance = 0
                    // The float multiply keeps the division from truncating; with scrollRange 1540
                    // the example gives 0.5.
                    val value = (1.0f * sumScrollXDistance) / (fragment.scrollRange)
                    // For videos the current item's image is hidden, the fraction is passed to
                    // setVolume and turned into a time: 0.5 of 60000 ms formats 30000 ms. Images
                    // skip both steps.
                    if (fragment.isVideo) {
                        fragment.currentItemFragment()?.run {
                            this.imageView.visibility = View.GONE
                            this.videoView?.run {
                                setVolume(value)
                            }
                        }
                        fragment.videoCurrentTimeView.run {
                            text = (fragment.videoDurationMs * value).toLong().let { it ->
                                RecycleTimeHelper.formatTime(
                                    it
                                )
                            }
                        }
                    }
                }
            }
            12 ->{
                (view.layoutManager as LinearLayoutManager).apply {
                    // Same distance and fraction arithmetic as mode 11, applied to
                    // CameraDetailFragment's thumb view, video views and time label.
                    val firstVisibleItem = this.findFirstVisibleItemPosition()
                    val firstItemView = findViewByPosition(firstVisibleItem)
                    val fragment = target as CameraDetailFragment

                    var sumScrollXDistance: Int
                    if (firstItemView != null) {
                        sumScrollXDistance = if (firstVisibleItem < 1) {
                            abs(firstItemView.left)
                        } else {
                            fragment.videoThumbView
                                .let { it.mHalfScreenWidth }.run {

                                    (this + (firstVisibleItem - 1) * fragment.videoThumbView.mItemWidth) + abs(
                                        firstItemView.left
                                    )
                                }
                        }
                    } else sumScrollXDistance = 0
                    val value = (1.0f * sumScrollXDistance) / (fragment.scrollRange)
                    if (fragment.isVideo) {
                        fragment.currentItemFragment()?.run {
                            this.imageView.visibility = View.GONE
                            this.videoView?.run {
                                setVolume(value)
                            }
                        }
                        fragment.videoCurrentTimeView.run {
                            text = (fragment.videoDurationMs * value).toLong().let {
                                RecycleTimeHelper.formatTime(
                                    it
                                )
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Always builds mode 4, wrapping the arguments in a RecyclerToListViewScrollListener.
     */
    constructor(targetAdapter: RequestManager, adapter: MediaAdapter, callback: ListPreloader.PreloadSizeProvider<Any>, count: Int) :
    this(RecyclerToListViewScrollListener(ListPreloader(targetAdapter, adapter, callback, count)),4)
}
