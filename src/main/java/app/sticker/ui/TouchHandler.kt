/*
 * Handles touch events for several editor and gallery screens, picking the behaviour from the
 * integer mode and casting the target to the type that mode expects. The return value decides
 * whether the event is consumed: the grid, ad, popup and paint modes mostly return false so the
 * view keeps its own handling, while the curves, fast-scroll and editor modes return true. The
 * fast-scroll mode turns drag distance along the scroll bar into a list position. The editor mode
 * processes with an empty step list while pressed and with the pending steps on release. Both of
 * these modes depend on state saved at ACTION_DOWN being read by later events.
 */
package app.sticker.ui

import options.ApplyOptions

import ads.AdViewWrapper
import org.greenrobot.eventbus.EventBus
import events.FastScrollStartEvent
import events.FastScrollStateEvent

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.ListPopupWindowAccess

import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CurvesFragment
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaRunnable

import java.util.ArrayList

/**
 * One listener instance serves one mode, and target is cast per mode, so it must be of the type
 * that mode expects.
 */
class TouchHandler(
    val target: Any,
    val mode: Int,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (mode) {
            0 -> {
                val f = target as StickerGridFragment
                // Only a release is handled, and any other action passes through unconsumed. When
                // the grid is selectable but not editable, items are disabled, the adapter is
                // reset to itemList, selection is turned off and the release is consumed. When it
                // is editable, only the editable flag is cleared and the release still reaches the
                // view.
                if (event!!.action != MotionEvent.ACTION_UP) return false
                if (f.isSelectable && !f.isEditable) {
                    f.setItemsEnabled(false)
                    f.adapter.setItems(f.itemList)
                    f.isSelectable = false
                    return true
                } else if (f.isEditable) {
                    f.isEditable = false
                }
                return false
            }
            1 -> {
                // The event is forwarded only when the wrapper has an ad delegate, and in both
                // cases it is not consumed.
                val adDelegate = (target as AdViewWrapper).adDelegate
                if (adDelegate != null) {
                    adDelegate.b.h(event)
                }
                return false
            }
            2 -> {
                // A press inside the shown popup posts the resize runnable; a release cancels it
                val x = event!!.getX().toInt()
                val y = event.getY().toInt()
                val listenerToolbar = target as ListPopupWindow
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ListPopupWindowAccess.popup(listenerToolbar) != null && ListPopupWindowAccess.popup(listenerToolbar).isShowing) {
                        // Coordinates are relative to the touched view and checked against the
                        // popup's size. With a 300×400 popup, a press at (299, 0) counts as
                        // inside, while one at (300, 0) does not.
                        if (x >= 0 && x < ListPopupWindowAccess.popup(listenerToolbar).width && y >= 0 && y < ListPopupWindowAccess.popup(listenerToolbar).height) {
                            val rv = ListPopupWindowAccess.handler(listenerToolbar)
                            // The runnable fires 250 ms after the press unless a release arrives
                            // first and removes it.
                            rv.postDelayed(ListPopupWindowAccess.resizeRunnable(listenerToolbar), 250L)
                            return false
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ListPopupWindowAccess.handler(listenerToolbar).removeCallbacks(ListPopupWindowAccess.resizeRunnable(listenerToolbar))
                }
                // The popup mode never consumes, so the list's own touch handling still runs.
                return false
            }
            3 -> {
                val fragment4 = target as PaintOptionsFragment
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The flag stays set from press until ACTION_UP or ACTION_CANCEL.
                        fragment4.editorListener?.setTouchActive(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment4.editorListener?.setTouchActive(false)
                    }
                }
                // Returns false, so the paint view still receives the gesture after the flag is
                // updated.
                return false
            }
            4 -> {
                val curvesFragment = target as CurvesFragment
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Setting isTouching and then invalidating makes the curves view redraw
                        // with the new touch state. A missing view or editor is skipped, but the
                        // event is consumed either way.
                        val cv = curvesFragment.curvesView
                        if (cv != null) {
                            val processor = cv.curveEditor
                            if (processor != null) {
                                processor.isTouching = true
                            }
                            cv.invalidate()
                        }
                        return true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val cv2 = curvesFragment.curvesView
                        if (cv2 != null) {
                            val processor = cv2.curveEditor
                            if (processor != null) {
                                processor.isTouching = false
                            }
                            cv2.invalidate()
                        }
                        return true
                    }
                }
                // Every other action, including moves, is consumed as well, so no later handler
                // sees curve gestures.
                return true
            }
            5 -> {
                // A null event is returned unconsumed before any fragment state is read or
                // changed.
                if (event == null) return false
                val f = target as MediaFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // The press starts fast scrolling: events are posted on the EventBus, the
                        // labels appear if scroll info is enabled, and the start Y and the visible
                        // range are saved for the MOVE steps.
                        EventBus.getDefault().post(FastScrollStartEvent())
                        val q = f.isShowScrollInfo()
                        if (q) {
                            val bar = f.getFastScrollBar()
                            for (textView in bar.mLabelViews) {
                                textView.visibility = View.VISIBLE
                            }
                            bar.mData.visibility = View.VISIBLE
                        }
                        EventBus.getDefault().post(FastScrollStateEvent(false))
                        f.mIsFastScrolling = true
                        f.mDownRawY = event.rawY
                        val mediaLayoutManager = f.mLayoutManager
                        // mLastRowPosition is the last visible position minus one row of columns,
                        // so a last visible position of 59 with 4 columns gives 55. A missing
                        // layout manager gives 0 for both saved positions.
                        f.mLastRowPosition = (mediaLayoutManager?.findLastVisibleItemPosition() ?: 0) - (mediaLayoutManager?.columnCount ?: 0)
                        f.mFirstVisiblePosition = mediaLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Jump through the list in proportion to the drag distance along the bar
                        f.mIsFastScrolling = true
                        // Worked example: a bar height of 1000, a downward drag of 250 px and 400
                        // items give percent 0.25 and postion 100. With mLastRowPosition 55 the
                        // index is 155.
                        val percent = (event.rawY - f.mDownRawY) / f.getFastScrollBar().height
                        val postion = (percent * f.getMediaAdapter().getItemCount()).toInt()
                        // Downward drags count from the saved last row, while upward or zero drags
                        // count from the first visible position. For example, dragging up 100 px
                        // on the same bar gives -40, and 10 - 40 = -30 is then clamped to 0.
                        var index = if (postion > 0) f.mLastRowPosition + postion else f.mFirstVisiblePosition + postion
                        if (index < 0) {
                            index = 0
                        }
                        val itemCount = f.getMediaAdapter().getItemCount()
                        if (index >= itemCount) {
                            // With an empty adapter the upper bound becomes 0 rather than -1.
                            index = maxOf(itemCount - 1, 0)
                        }
                        // The list scrolls only when mLastScrollPosition is non-negative and the
                        // index has changed. Otherwise image requests are resumed and the index is
                        // just recorded.
                        if (f.mLastScrollPosition >= 0 && f.mLastScrollPosition != index) {
                            val layoutManager = f.mRecyclerView
                            layoutManager?.scrollToPosition(index)
                            // A jump of more than twice mScrollThreshold pauses all Glide
                            // requests. They resume on a later move that leaves the index
                            // unchanged or when the gesture ends.
                            if (Math.abs(index - f.mLastScrollPosition) > f.mScrollThreshold * 2) {
                                Glide.with(view.context).pauseAllRequests()
                            }
                            // The back-to-top button is shown when scrolling down to a non-zero
                            // index and stays shown until it is hidden on a release.
                            if (index != 0 && f.mLastScrollPosition < index && !f.mIsBackTopVisible) {
                                f.mIsBackTopVisible = true
                                val imageView = f.mBackTopBtn
                                imageView.visibility = View.VISIBLE
                            }
                        } else {
                            Glide.with(view.context).resumeRequests()
                        }
                        f.mLastScrollPosition = index
                    }
                    else -> {
                        // Any action other than DOWN or MOVE ends fast scrolling, including UP,
                        // CANCEL and pointer events, and the event is still consumed.
                        Glide.with(view.context).resumeRequests()
                        f.mIsFastScrolling = false
                        val bar = f.getFastScrollBar()
                        for (textView in bar.mLabelViews) {
                            textView.visibility = View.GONE
                        }
                        bar.mData.visibility = View.GONE
                        EventBus.getDefault().post(FastScrollStateEvent(true))
                        val handler = f.mHandler
                        // All pending handler messages are cleared before the delayed
                        // MediaRunnable is posted, so a quick series of releases leaves one
                        // runnable pending, due 1 second after the last.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(MediaRunnable(f, 3), 1000L)
                        val lm = f.mLayoutManager
                        // The back-to-top button is hidden only when position 0 is fully visible
                        // at the moment of release.
                        if (lm?.findFirstCompletelyVisibleItemPosition() == 0 && f.mIsBackTopVisible) {
                            f.mIsBackTopVisible = false
                            val b2 = f.mBackTopBtn
                            b2.visibility = View.GONE
                        }
                    }
                }
                return true
            }
            else -> {
                // Press: process with an empty step list; release: process the pending steps again
                val f = target as PhotoEditorActivity
                when (event!!.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each of the four panels that is set triggers its own pass, so with two
                        // panels set the processing is submitted twice. history!! requires
                        // editHistory to be non-null whenever any of these panels is set.
                        if (f.mFilterPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            history!!.currentRecord()
                            if (processor != null) {
                                // ApplyOptions(true, false) on press versus (false, false) on
                                // release is the only option that differs between the two passes.
                                f.submitProcessingList(processor.process(ArrayList<Any?>(), ApplyOptions(true, false)))
                            }
                        }
                        if (f.mEffectPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            history!!.currentRecord()
                            if (processor != null) {
                                f.submitProcessingList(processor.process(ArrayList<Any?>(), ApplyOptions(true, false)))
                            }
                        }
                        if (f.mAdjustPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            history!!.currentRecord()
                            if (processor != null) {
                                f.submitProcessingList(processor.process(ArrayList<Any?>(), ApplyOptions(true, false)))
                            }
                        }
                        if (f.mTonePanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            history!!.currentRecord()
                            if (processor != null) {
                                f.submitProcessingList(processor.process(ArrayList<Any?>(), ApplyOptions(true, false)))
                            }
                        }
                        val cropController = f.mCropController
                        if (cropController != null) {
                            // The crop controller switches to the history bitmap: the current
                            // transform is saved, and bitmapRect is reset to the full bitmap and
                            // passed as both rectangles. A 4000×3000 bitmap gives (0, 0, 4000,
                            // 3000). When the history, helper, listener or bitmap is missing, only
                            // the flags are set.
                            f.mIsCropComparing = true
                            cropController.isLoading = true
                            val pho = cropController.history
                            if (pho != null) {
                                val sourceBitmap = pho.bitmap
                                cropController.sourceBitmap = sourceBitmap
                                val transformHelper = cropController.transformHelper
                                if (transformHelper != null) {
                                    val listener = transformHelper.listener
                                    if (listener != null && sourceBitmap != null) {
                                        cropController.savedTransform.set(cropController.currentTransform)
                                        val bitmapRect = cropController.bitmapRect
                                        bitmapRect.set(0f, 0f, cropController.sourceBitmap!!.getWidth().toFloat(), cropController.sourceBitmap!!.getHeight().toFloat())
                                        listener.notifyChanged(bitmapRect, bitmapRect, false)
                                        cropController.onChanged()
                                    }
                                }
                            }
                        }
                        // These flags are set after the panel and crop work. mIsTouchDown stays
                        // true until ACTION_UP or ACTION_CANCEL.
                        f.mIsComparing = true
                        f.setLayersVisible(true)
                        f.mIsTouchDown = true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (f.mCropController != null) {
                            f.mIsCropComparing = false
                            // The crop controller is reloaded and its comparing flag cleared
                            // before any panel processes its pendingSteps.
                            f.mCropController!!.reloadBitmap()
                        }
                        // On release the adjust panel runs first, then filter, effect and tone,
                        // whereas the press order starts with filter. Unlike the press path, a
                        // missing editHistory simply skips the pass.
                        if (f.mAdjustPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            if (history != null && processor != null) {
                                f.submitProcessingList(processor.process(history.pendingSteps, ApplyOptions(false, false)))
                            }
                        }
                        if (f.mFilterPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            if (history != null && processor != null) {
                                f.submitProcessingList(processor.process(history.pendingSteps, ApplyOptions(false, false)))
                            }
                        }
                        if (f.mEffectPanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            if (history != null && processor != null) {
                                f.submitProcessingList(processor.process(history.pendingSteps, ApplyOptions(false, false)))
                            }
                        }
                        if (f.mTonePanel != null) {
                            val history = f.editHistory
                            val processor = f.currentProcessor
                            if (history != null && processor != null) {
                                f.submitProcessingList(processor.process(history.pendingSteps, ApplyOptions(false, false)))
                            }
                        }
                        // Only ACTION_UP and ACTION_CANCEL end comparing. Other actions are
                        // consumed without any state change.
                        f.mIsComparing = false
                        // This restores the state held in mLayersHidden after the press forced the
                        // layers visible.
                        if (!f.mLayersHidden) {
                            f.setLayersVisible(true)
                        } else {
                            f.setLayersVisible(false)
                        }
                        f.mIsTouchDown = false
                        // mTouchTarget is cleared, so the next gesture starts without one.
                        f.mTouchTarget = null
                    }
                    else -> {}
                }
                return true
            }
        }
    }
}
