/*
 * Sizes and spaces grid cells for a media list whose items come from a MediaAdapter, set either
 * directly or as the first adapter of a ConcatAdapter. With more than two spans, media cells get
 * the fixed videoHeight and each row's spacing is split evenly. With two spans or fewer, media
 * items are laid out in justified pairs: each view's layout height is written here, and negative
 * side offsets let a cell grow past its span cell to match its aspect ratio. Pairs are counted
 * from the nearest earlier non-media item, which is kept in lastNonMediaIndex.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import app.ui.deferred.MediaAdapter
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.loader.NativeServiceLoader

/**
 * spacing is the full gap between neighbouring cells. Grid mode spreads it across a row, and pair
 * mode puts half of it above and half below each item.
 */
class MediaGridItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    /**
     * This is the height for every media cell when spanCount is above 2. Until it is set from
     * outside, those cells get height 0.
     */
    var videoHeight = 0
    /**
     * This is half of the screen's shorter side, read once from the system display metrics, so
     * rotation does not change it. For example, 1080x2400 gives min 1080 and a value of 540.
     */
    private val halfScreenSize = kotlin.run {
        val h = Resources.getSystem().displayMetrics.heightPixels
        val w = Resources.getSystem().displayMetrics.widthPixels
        val min=if (w >h) h else w
        min/2
    }

    /**
     * Holds the index of the nearest non-media item at or before the current position, or -1 when
     * only media items reach back to position 0. It is rewritten for each media item in pair mode
     * and kept between calls.
     */
    var lastNonMediaIndex = -1

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Read on every call. It swaps which item of a pair counts as isRightItem and selects the
        // mirrored offset branch below.
        val isRtl = NativeServiceLoader.isRtl(view.context)

        // The cast needs a GridLayoutManager child, and throws ClassCastException under any other
        // layout manager.
        val params = view.layoutParams as GridLayoutManager.LayoutParams

        val spanIndex = params.spanIndex
        val spanSize = params.spanSize
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val pos = parent.getChildAdapterPosition(view)
        // Positions are resolved against this adapter alone. With a ConcatAdapter, only its first
        // child is used, and only when that child is a MediaAdapter.
        val adapter = when (parent.adapter) {
            is MediaAdapter ->  parent.adapter as MediaAdapter
            is ConcatAdapter -> {
                val concatAdapter  = parent.adapter as ConcatAdapter
                concatAdapter.adapters.firstOrNull() as? MediaAdapter
            }
            else -> null
        }
        adapter?:return
        // Views whose position lies past the MediaAdapter's items, such as rows from later
        // adapters in a ConcatAdapter, get no offsets.
        if (pos >=adapter.itemCount)return
        val item =adapter.getItem(pos)
        val isMedia=item is MediaItem
        if (spanCount > 2) {
            if (isMedia) {
                // RecyclerView collects decoration offsets before it measures the child from its
                // layout params, so the height written here takes effect in the same layout pass.
                view.layoutParams.height = videoHeight
            }

            // Each cell takes part of the gap so every gap totals spacing. With spacing 12 and 3
            // spans, the (left, right) offsets are (0,8), (4,4) and (8,0).
            if (spanSize != spanCount) {
                outRect.left = spanIndex * spacing / spanCount
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
                outRect.bottom = spacing
            } else {
                // A full-span row past position 1 is pulled up by spacing, over the bottom offset
                // of the row above it.
                if (pos > 1) {
                    outRect.top = -spacing
                }
            }
        } else {
            if (isMedia) {

                // Walks back from pos to the first non-media item. If every item down to 0 is
                // media, -1 is stored, so position 0 counts as the first of a pair.
                for (i in pos downTo 0) {
                    val item=adapter.getItem(i)
                    if (item !is MediaItem) {
                        lastNonMediaIndex = i
                        break
                    }
                    if (i==0 && isMedia){
                        lastNonMediaIndex=-1
                    }
                }
                item as MediaItem
                // The first media item after a header is odd. With a header at 3, pos 4 gives
                // (4-3)%2 = 1, and pos 5 gives 0.
                val isOdd = (pos - lastNonMediaIndex) % 2 == 1
                val aspectRatio =
                    if (item.height > 0) item.width * 1.0f / item.height else 1.0f
                // In RTL layouts, odd and even are swapped, so the same item takes the opposite
                // role in its pair.
                val isRightItem =
                    if (isRtl) {
                        !isOdd
                    } else {
                        isOdd
                    }
                val element2 =halfScreenSize
                if (!isRtl) {
                    if (pos + 1 < adapter.itemCount) {
                        val nextItem = adapter.getItem(pos+1)
                        if (nextItem !is MediaItem && isRightItem) {
                            // This covers an item followed by a non-media item. For example, with
                            // 540, ratio 1.5 and a parent height of 1800: h = 1080/1.5 = 720,
                            // which is under 1200, so the cell spans the full width at height 720.
                            // A ratio of 0.5 gives 2160 instead, so the cell stays half-width at
                            // 1080.
                            val h=(element2*2/aspectRatio).toInt()
                            if(h>parent.height*2/3){
                                val bottom= ((element2) / aspectRatio).toInt()
                                view.layoutParams.height = bottom
                            }else{
                                outRect.right = -element2
                                view.layoutParams.height = h
                            }
                        } else if(isRightItem) {
                            val other = nextItem  as MediaItem
                            val nextAspectRatio =
                                if (other.height > 0) other.width * 1.0f / other.height else 1.0f
                            // Both items share one height, so their widths, height × ratio, fill
                            // 2×half − spacing. For example, (1080−12)/(1.5+1.0) = 427.2, giving
                            // widths of 640.8 and 427.2, which sum to 1068.
                            val heightList =
                                ((element2*2 - spacing) / (nextAspectRatio + aspectRatio))
                            view.layoutParams.height = heightList.toInt()
                            // This widens or narrows the cell to height × ratio. With spacing 12
                            // and the numbers above, (3+540) − 640.8 = −97.8 becomes −97.
                            // spacing/4 is integer division.
                            val left=(((spacing / 4) + element2) - heightList * aspectRatio)
                            outRect.right = left.toInt()
                        }else{
                            // This is the second item of a pair. It uses the previous item's ratio
                            // so its height matches its partner, and its offset goes on the left.
                            val adjacentItem = adapter.getItem(pos-1)
                            if (adjacentItem  is MediaItem) {
                                val adjacentAspectRatio =
                                    if (adjacentItem.height > 0) adjacentItem.width * 1.0f / adjacentItem.height else 1.0f
                                val heightList =
                                    ((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio) )
                                view.layoutParams.height = heightList.toInt()
                                val right=(((spacing / 4) + element2) - heightList * aspectRatio)
                                outRect.left = right.toInt()
                            }
                        }

                    } else {
                        // This handles the last item in the adapter, sized alone with the same
                        // full-width or half-width rule.
                        if (isRightItem) {
                            val h=(element2*2 / aspectRatio).toInt()
                            if(h<parent.height*2/3){
                                outRect.right = -element2
                                view.layoutParams.height = h
                            }else{
                                val bottom= ((element2) / aspectRatio).toInt()
                                view.layoutParams.height = bottom
                            }
                        } else {
                            val adjacentItem = adapter.getItem(pos-1)
                            if (adjacentItem is MediaItem) {
                                val adjacentAspectRatio =
                                    if (adjacentItem.height > 0)adjacentItem.width * 1.0f / adjacentItem.height else 1.0f
                                val heightList =
                                    ((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio))
                                view.layoutParams.height = heightList.toInt()
                                val right=(((spacing / 4)+element2) - heightList * aspectRatio)
                                outRect.left = right.toInt()
                            }
                        }
                    }
                } else {
                    // The RTL branch mirrors the LTR cases. A lone item extends with a negative
                    // left offset, and the side that carries the pair offset depends on which
                    // neighbour it pairs with.
                    outRect.apply {
                        val isNext = pos + 1 < adapter.itemCount
                        val isFront = pos - 1 >= 0
                        if (isNext && isFront) {
                            val frontItem = adapter.getItem(pos-1)
                            val itemNext = adapter.getItem(pos+1)
                            if (frontItem is MediaItem) {
                                if (isRightItem) {
                                    val adjacentAspectRatio =
                                        if (frontItem.height > 0) frontItem.width * 1.0f / frontItem.height else 1.0f
                                    val heightList =
                                        (((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio) ) )
                                    view.layoutParams.height = heightList.toInt()
                                    val right=(((spacing / 4)+element2) - heightList * aspectRatio)
                                    outRect.right = right.toInt()
                                } else {
                                    if (itemNext is MediaItem) {
                                        val adjacentAspectRatio =
                                            if (itemNext.height > 0) itemNext.width * 1.0f / itemNext.height else 1.0f
                                        val heightList = (((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio)))
                                        view.layoutParams.height = heightList.toInt()
                                        val left = (((spacing / 4)+element2) - heightList * aspectRatio)
                                        outRect.left = left.toInt()
                                    } else {
                                        val h=(element2*2 / aspectRatio).toInt()
                                        if(h<parent.height*2/3){
                                            outRect.left = -element2
                                            view.layoutParams.height = h
                                        }else{
                                            val bottom= ((element2) / aspectRatio).toInt()
                                            view.layoutParams.height = bottom
                                        }

                                    }
                                }
                            } else if(itemNext  is MediaItem) {
                                val frontAspectRatio =
                                    if (itemNext.height > 0)itemNext.width * 1.0f / itemNext.height else 1.0f
                                val heightList = (
                                        ((element2*2 - spacing) / (frontAspectRatio + aspectRatio))
                                        )
                                view.layoutParams.height = heightList.toInt()
                                val left = (((spacing / 4)+element2) - heightList * aspectRatio)
                                outRect.left = left.toInt()
                            } else {
                                val h= (element2*2 / aspectRatio).toInt()
                                if(h<parent.height*2/3){
                                    outRect.left = -element2
                                    view.layoutParams.height = h
                                }else{
                                    val bottom= ((element2) / aspectRatio).toInt()
                                    view.layoutParams.height = bottom
                                }
                            }
                        } else {
                            // This covers the first or last adapter position, where one neighbour
                            // is missing.
                            if (pos==0) {
                                if (isNext){
                                    // Casts the next item without checking its type. This branch
                                    // treats it as the media partner of item 0.
                                    val itemNext = adapter.getItem(pos+1) as MediaItem
                                    val adjacentAspectRatio =
                                        if (itemNext.height > 0) itemNext.width * 1.0f / itemNext.height else 1.0f
                                    val heightList =
                                        ((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio))
                                    view.layoutParams.height = heightList.toInt()
                                    val left=(((spacing / 4) + element2) - heightList * aspectRatio)
                                    outRect.left = left.toInt()
                                }else{
                                    val h=(element2*2 / aspectRatio).toInt()
                                    if(h<parent.height*2/3){
                                        outRect.left = -element2
                                        view.layoutParams.height = h
                                    }else{
                                        val bottom= ((element2) / aspectRatio).toInt()
                                        view.layoutParams.height = bottom
                                    }
                                }

                            } else {
                                // This is the last item. As the second of a pair, it uses the
                                // previous item's ratio; otherwise it is sized alone.
                                if (isRightItem) {
                                    val frontItem = adapter.getItem(pos-1)  as MediaItem
                                    val adjacentAspectRatio =
                                        if (frontItem.height > 0)frontItem.width * 1.0f / frontItem.height else 1.0f
                                    val heightList =
                                        ((element2*2 - spacing) / (adjacentAspectRatio + aspectRatio))
                                    view.layoutParams.height = heightList.toInt()
                                    val right=(((spacing / 4)+element2) - heightList * aspectRatio)
                                    outRect.right = right.toInt()
                                } else {
                                    val h=(element2*2 / aspectRatio).toInt()
                                    if(h<parent.height*2/3){
                                        outRect.left = -element2
                                        view.layoutParams.height = h
                                    }else{
                                        val bottom= ((element2) / aspectRatio).toInt()
                                        view.layoutParams.height = bottom
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // In pair mode, every item, media or not, gets half the spacing above and half below.
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }
}
