/*
 * Runs one of many unrelated jobs, chosen by `from`, and casts `target` to whatever type that job
 * needs, so one Runnable class can be posted to handlers, views and executors. Several jobs repeat
 * by reposting this same instance: case 8 every second, case 14 with no delay, and case 22 on each
 * animation frame. Case 1 drains a task queue, and case 7 blocks on a reference queue until it is
 * interrupted. Cases 23 and 27 delegate to the private helpers, and refreshInvalidation calls
 * checkUpdatedTables while holding its read lock. Any `from` outside 0–28 runs `target` as a
 * PendingAction.
 */
package core.dispatch

import actions.PendingAction
import adlog.AdLogger
import ads.AdLoaderFallback
import ads.AdManagerFallback
import ads.InitFallback
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.I_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.o0_2
import androidx.lifecycle.H_2
import pager.ScrollPager
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView
import com.faceunity.wrapper.faceunity
import com.google.android.gms.internal.ads.Jc
import com.google.android.gms.internal.ads.d6_2
import com.google.android.gms.internal.ads.k8_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import content.ContentHashFetcher
import drag.DragHelper
import drawer.DrawerDragCallback
import drawer.DrawerParams
import host.DeferredHost
import kit.KitHolder
import kitlog.KitLogger
import loaders.BackgroundLoader
import media.SourcePeriod
import androidx.appcompat.view.menu.MenuBuilder
import overlay.OverlayController
import overlay.OverlayHost
import refs.TrackedReference
import select.DragScrollHelper
import sheet.SettleTracker
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.preference.PreferenceFragmentCompat
import drawer.PeekDrawerLayout
import sheet.SheetBehavior
import activity.ActivityBack
import tasklog.TaskLogger
import tasks.TaskDispatcher
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * `from` picks the branch in `run`; `target` must be of the type that branch casts to, or `run`
 * throws ClassCastException.
 */
class DispatchRunnable(val target: Any?, val from: Int) : Runnable {

    /**
     * Takes the value in `f` and puts H_2.k in its place while holding lock `a`, so no other
     * holder of that lock can interleave; the taken value goes to `k` only after the lock is
     * released.
     */
    private fun postPendingValue() {
        @Suppress("UNCHECKED_CAST")
        val liveData = target as H_2<Any?>
        val pending = synchronized(liveData.a) {
            val value = liveData.f
            liveData.f = H_2.k
            value
        }
        liveData.k(pending)
    }

    /**
     * Holds the read lock of tracker.a.i for the whole check; the early returns inside `try` still
     * pass through `finally`, so the lock is always released.
     */
    private fun refreshInvalidation() {
        val tracker = target as androidx.room.r_2
        val lock = tracker.a.i.readLock()
        lock.lock()
        val set: Set<Int> = try {
            if (!tracker.c()) {
                return
            }
            // compareAndSet lets only one run proceed each time the flag is set to true; a second
            // run before it is set again returns here.
            if (!tracker.f.compareAndSet(true, false)) {
                return
            }
            // Skip while a transaction is open on the writable database
            if (tracker.a.g().z().i()) {
                return
            }
            // checkUpdatedTables runs between b() and d(); n() is reached only if it returns
            // normally, and d() runs either way.
            val database = tracker.a.g().z()
            database.b()
            try {
                val updated = checkUpdatedTables()
                database.n()
                updated
            } finally {
                database.d()
            }
        } catch (e: IllegalStateException) {
            // Both exception kinds yield an empty set, so a failed check notifies nobody and
            // nothing propagates.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            emptySet()
        } catch (e: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
            emptySet()
        } finally {
            lock.unlock()
        }
        // Observers are notified after the read lock is released, and each gets the same set of
        // ids, for example {3, 7} when rows for ids 3 and 7 were flagged.
        if (set.isNotEmpty()) {
            // The loop is synchronized on `k`, so other code that locks `k` cannot change it while
            // entries are being notified.
            synchronized(tracker.k) {
                for (entry in tracker.k) {
                    ((entry as Map.Entry<*, *>).value as androidx.room.p_2).a(set)
                }
            }
        }
    }

    /**
     * Collects column 0 of every row flagged invalidated = 1, and duplicate ids collapse into one
     * set element. Statement `h` runs only when at least one id was found, and it must be non-null
     * then or an exception is thrown.
     */
    fun checkUpdatedTables(): Set<Int> {
        val tracker = target as androidx.room.r_2
        val set = buildSet {
            tracker.a.m(SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (set.isNotEmpty()) {
            checkNotNull(tracker.h)
            val statement = requireNotNull(tracker.h)
            statement.executeUpdateDelete()
        }
        return set
    }

    override fun run() {
        when (from) {
            0 -> {
                // The slot's task runs under slot.lock, so it cannot overlap other code holding
                // that lock; a null task makes this a no-op.
                val slot = target as TaskSlot
                synchronized(slot.lock) {
                    val task = slot.task as SlotTask?
                    task?.execute()
                }
            }
            1 -> {
                // Keeps running queued tasks until none is ready
                while (true) {
                    val runner = target as TaskDispatcher
                    // awaitNextTask is called under the runner's monitor, and a null result ends
                    // this worker's loop.
                    val task = synchronized(runner) { runner.awaitNextTask() } ?: return
                    val group = task.group!!
                    // Timing is taken only when FINE logging is on; otherwise startNs stays -1 and
                    // is never read.
                    val loggable = TaskDispatcher.logger.isLoggable(Level.FINE)
                    val startNs: Long
                    if (loggable) {
                        startNs = System.nanoTime()
                        TaskLogger.log(task, group, "starting")
                    } else {
                        startNs = -1L
                    }
                    try {
                        TaskDispatcher.runTask(runner, task)
                    } catch (e: Throwable) {
                        try {
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                TaskLogger.log(
                                    task,
                                    group,
                                    "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNs)
                                )
                            }
                        }
                    }
                    if (loggable) {
                        TaskLogger.log(
                            task,
                            group,
                            "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startNs)
                        )
                    }
                }
            }
            2 -> {
                val period = target as SourcePeriod
                // Each sample store is reset. A store with a session also passes its event
                // dispatcher to `s` and has both session fields cleared.
                for (store in period.sampleStores) {
                    store.reset(true)
                    val session = store.session
                    if (session != null) {
                        session.s(store.eventDispatcher)
                        store.session = null
                        store.sessionFormat = null
                    }
                }
                val loaderSlot = period.loaderSlot
                val loader = loaderSlot.loader as BackgroundLoader?
                if (loader != null) {
                    loader.release()
                    loaderSlot.loader = null
                }
                loaderSlot.callback = null
            }
            3 -> {
                val listener = (target as AdLoaderFallback).loader.listener
                // Reports a failure with code 1. A null listener skips the call, and a
                // RemoteException from the listener is logged rather than thrown; case 4 follows
                // the same pattern for the manager's own listener.
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad(1)
                    } catch (e10: RemoteException) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e10)
                    }
                }
            }
            4 -> {
                val listener = (target as AdManagerFallback).listener
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad(1)
                    } catch (e11: RemoteException) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e11)
                    }
                }
            }
            5 -> {
                val statusListener = (target as InitFallback).statusListener
                // Reports completion with an empty status list; a RemoteException is logged, not
                // rethrown.
                if (statusListener != null) {
                    try {
                        statusListener.l3(Collections.emptyList<Any>())
                    } catch (e12: RemoteException) {
                        AdLogger.warn("Could not notify onComplete event.", e12)
                    }
                }
            }
            6 -> {
                val listener = target as Jc?
                if (listener != null) {
                    // A RemoteException from `x` is logged, and a null target skips the call.
                    try {
                        listener.x(1)
                    } catch (e13: RemoteException) {
                        AdLogger.error("#007 Could not call remote method.", e13)
                    }
                }
            }
            7 -> {
                val tracker = target as androidx.work.impl.model.i_2
                // Each enqueued reference is passed to e until the thread is interrupted, which
                // restores the thread's flag and returns.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued, so this thread waits
                            // here between references.
                            tracker.e((tracker.d as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e14: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            8 -> {
                val videoView = target as CompatVideoView
                videoView.currentPosition
                videoView.duration
                // View.getHandler returns null once the view is detached, so the one-second
                // reposting stops by itself then.
                val handler = videoView.handler
                if (handler != null) {
                    handler.postDelayed(this, 1000L)
                }
            }
            9 -> {
                val host = target as OverlayHost
                // The activity finishes only when finishOnClose is set; otherwise this run does
                // nothing.
                if (host.finishOnClose) {
                    host.activity.finish()
                }
            }
            10 -> {
                (target as OverlayController).refresh()
            }
            11 -> {
                val tracker = target as SettleTracker
                // `posted` is cleared first, so a new settle runnable may be posted while this one
                // runs.
                tracker.posted = false
                val bottomSheetBehavior = tracker.behavior as SheetBehavior<*>
                val dragHelper = bottomSheetBehavior.Q0
                // While the drag helper is still settling, the tracker settles again toward the
                // same state. Otherwise, and only if P0 equals 2, the target state is passed to J.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState)
                } else if (bottomSheetBehavior.P0 == 2) {
                    bottomSheetBehavior.J(tracker.targetState)
                }
            }
            12 -> {
                Thread.currentThread()
                (target as DeferredHost).runDeferred()
            }
            13 -> {
                val fetcher = target as ContentHashFetcher
                // The fetch starts only when it is enabled, cached or pending content is missing,
                // and k8_2.b.m() returns true.
                if (fetcher.enabled &&
                    (!fetcher.hasCachedContent() || !fetcher.hasPendingContent()) &&
                    (k8_2.b.m() as Boolean)
                ) {
                    synchronized(fetcher.lock) {
                        if (Looper.getMainLooper() != null) {
                            // The hash thread is created lazily and kept on the fetcher, so later
                            // runs reuse the same instance.
                            if (fetcher.hashThread == null) {
                                fetcher.hashThread = d6_2()
                            }
                            val hashThread = fetcher.hashThread!!
                            run startThread@{
                                synchronized(hashThread.c) {
                                    // Flag `a`, checked and set under hashThread.c, lets start()
                                    // be reached at most once for each thread instance; later runs
                                    // only log and skip it.
                                    if (hashThread.a) {
                                        AdLogger.debug("Content hash thread already started, quitting...")
                                        return@startThread
                                    }
                                    hashThread.a = true
                                }
                                hashThread.start()
                            }
                            AdLogger.info("start fetching content...")
                        }
                    }
                }
            }
            14 -> {
                val helper = target as DragScrollHelper
                val view: View? = helper.recyclerView
                // A height change only records the new height and does not repost, which ends the
                // scrolling. Otherwise the list scrolls by scrollStep in the active direction and
                // reposts with no delay until neither flag is set.
                if (view != null && view.height != helper.lastHeight) {
                    helper.lastHeight = view.height
                } else if (helper.scrollingUp) {
                    helper.recyclerView?.scrollBy(0, -helper.scrollStep)
                    helper.handler.postDelayed(this, 0L)
                } else if (helper.scrollingDown) {
                    helper.recyclerView?.scrollBy(0, helper.scrollStep)
                    helper.handler.postDelayed(this, 0L)
                }
            }
            15 -> {
                val pager = target as ScrollPager
                pager.setScrollState(0)
                pager.r()
            }
            16 -> {
                ((target as KitHolder).renderKit.value as com.faceunity.core.faceunity.j_2).a()
                KitLogger.debug("KIT_SDKController", "fuClearCacheResource ")
                faceunity.fuClearCacheResource()
            }
            17 -> {
                (target as DragHelper).setDragState(0)
            }
            18 -> {
                try {
                    ActivityBack.u(target as androidx.activity.ComponentActivity)
                } catch (e15: IllegalStateException) {
                    // Only these two exact messages are swallowed; any other IllegalStateException
                    // or NullPointerException is rethrown.
                    if (!TextUtils.equals(e15.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e15
                    }
                } catch (e16: NullPointerException) {
                    if (!TextUtils.equals(e16.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e16
                    }
                }
            }
            19 -> {
                val actionBar = target as I_2
                val callback = actionBar.d
                val menu = actionBar.Y()
                val menuBuilder = menu as? MenuBuilder
                // Item-change dispatch is paused while the menu is cleared and rebuilt, and it
                // resumes in `finally` even if a callback throws.
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If creating or preparing the panel menu returns false, the menu is cleared
                    // again so it is left empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuBuilder?.startDispatchingItemsChanged()
                }
            }
            20 -> {
                val popup = target as o0_2
                popup.l = null
                popup.drawableStateChanged()
            }
            21 -> {
                (target as Toolbar).showOverflowMenu()
            }
            22 -> {
                val helper = target as androidx.core.widget.e_2
                // The branch works only while `o` is set. `m` marks the first run, which resets
                // the scroller's timing to now with no end time (g = -1).
                if (helper.o) {
                    val scroller = helper.a
                    if (helper.m) {
                        helper.m = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.e = startTime
                        scroller.g = -1L
                        scroller.f = startTime
                        scroller.h = 0.5f
                    }
                    // Scrolling stops when an end time `g` is set and now is past g plus `i`, or
                    // when i() returns false; a stopped run does not repost.
                    if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.i()) {
                        helper.o = false
                    } else {
                        val view = helper.c
                        // `n` causes one cancel event (action 3) to be sent to the view, on the
                        // first scrolling run after it is set.
                        if (helper.n) {
                            helper.n = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }
                        if (scroller.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.a(currentTime)
                        val elapsed = currentTime - scroller.f
                        scroller.f = currentTime
                        // 4v − 4v² is 0 at v = 0 or 1 and peaks at 1 when v = 0.5. For example, 16
                        // ms elapsed with v = 0.5 and d = 2 gives 16 × 1 × 2 = a delta of 32.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d).toInt()
                        helper.q.scrollListBy(delta)
                        // Reposting on the next animation frame repeats this until one of the stop
                        // conditions holds.
                        view.postOnAnimation(this)
                    }
                }
            }
            23 -> {
                postPendingValue()
            }
            24 -> {
                (target as androidx.preference.c_2).g1()
            }
            25 -> {
                val listContainer = (target as PreferenceFragmentCompat).listView
                listContainer.focusableViewAvailable(listContainer)
            }
            26 -> {
                (target as androidx.preference.s_2).m()
            }
            27 -> {
                refreshInvalidation()
            }
            28 -> {
                val callback = target as DrawerDragCallback
                val edgeSize = callback.dragHelper.edgeSize
                val gravity = callback.gravity
                // Gravity 3 is the left edge and 5 the right edge, matching Gravity.LEFT and
                // Gravity.RIGHT.
                val leftEdge = gravity == 3
                val drawerLayout = callback.drawerLayout
                val drawer: View?
                val finalLeft: Int
                if (leftEdge) {
                    drawer = drawerLayout.d(3)
                    // The peek position leaves edgeSize of the drawer on screen. A 300-wide left
                    // drawer with edgeSize 20 stops at left −280, and on the right a 1080-wide
                    // layout gives 1060.
                    finalLeft = (if (drawer != null) -drawer.width else 0) + edgeSize
                } else {
                    drawer = drawerLayout.d(5)
                    finalLeft = drawerLayout.width - edgeSize
                }
                // Peeking happens only if the drawer is still further off-screen than that
                // position and g(drawer) returns 0.
                if (drawer != null &&
                    (leftEdge && drawer.left < finalLeft || !leftEdge && drawer.left > finalLeft) &&
                    drawerLayout.g(drawer) == 0
                ) {
                    val layoutParams = drawer.layoutParams as DrawerParams
                    callback.dragHelper.smoothSlideViewTo(drawer, finalLeft, drawer.top)
                    layoutParams.peeking = true
                    drawerLayout.invalidate()
                    val otherDrawer = drawerLayout.d(if (gravity == 3) 5 else 3)
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true)
                    }
                    // `r` records that the cancel event was sent, so later peeks skip sending it
                    // again while `r` stays true.
                    if (!drawerLayout.r) {
                        // Cancel any touch the children are tracking
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                        val count = drawerLayout.childCount
                        for (index in 0 until count) {
                            drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent)
                        }
                        cancelEvent.recycle()
                        drawerLayout.r = true
                    }
                }
            }
            else -> {
                (target as PendingAction).perform()
            }
        }
    }
}
