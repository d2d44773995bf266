/*
 * Adapts one object to many unrelated callback interfaces: the constructor fixes an integer kind
 * and a target, and each callback casts target to the type it needs and forwards to it. A callback
 * works only if its target has that type, and only onPreviewData and toString read kind. The
 * kind-only constructor makes a latch, a list, a queue or a byte buffer for those callbacks, and
 * other targets come from the caller. The cue methods share one ArrayList of TimedCues, which
 * insertCue keeps sorted by start time and the lookups depend on. onSuccess and onFailure both
 * reach the latch through signal.
 */
package app.adapter

import analytics.EventReceiver
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.appcompat.app.I_2
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.core.b_2
import androidx.datastore.core.c_2
import androidx.work.impl.model.l_2
import bitmaps.BitmapBucket
import boundary.BoundaryReflection
import breadcrumbs.BreadcrumbSource
import camera.CameraFacing
import camera.Rotation
import com.google.common.base.Preconditions
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Option
import com.fenvaro.camera.makeup.data.MakeupDataSource
import com.fenvaro.camera.makeup.data.MakeupFlowBlock
import com.google.android.material.internal.ViewUtils
import com.google.android.material.navigationrail.NavigationRailInsetsAccess
import com.google.android.material.navigationrail.NavigationRailView
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import consent.ConsentCallback
import control.CameraController
import crash.BreadcrumbHandler
import crash.CrashController
import crash.LogTask
import crash.TaskAwaiter
import crash.UncaughtExceptionTask
import cues.CuesResolver
import device.CameraHandle
import device.CameraPreviewSource
import device.CameraStateListener
import dispatch.ContinuationAdapter
import settings.EditorSettings
import events.TimedEventListener as EventListener
import events.TimedEvent
import gl.InputSource
import gl.OutputTarget
import gl.RenderRequest
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.flow.flow
import manager.ManagerFragment
import manager.TreeNode
import matrix.TransformMatrices
import capture.PreviewFrame
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import player.EventPlayer
import preview.PreviewListener
import render.PreviewRenderer
import session.ActionCallback
import settings.SettingsProvider
import subtitles.TimedCues
import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener
import threading.ThreadGuard
import timing.TimedQueue
import util.ValueConsumer
import webview.WebViewFactory

/**
 * Multi-purpose adapter: [kind] selects the behaviour and [target] holds the object
 * that the implemented callbacks work on.
 */
class MultiAdapter : WebViewFactory,
    SuccessListener,
    FailureListener,
    CancelListener,
    ValueConsumer,
    OnApplyWindowInsetsListener,
    Option.CacheKeyUpdater<Any?>,
    CameraStateListener,
    EventReceiver,
    BreadcrumbSource,
    PreviewListener,
    ActionCallback,
    CuesResolver,
    EventListener,
    TreeNode,
    ViewUtils.OnApplyWindowInsetsListener,
    c_2,
    Toolbar.OnMenuItemClickListener {

    /**
     * Only onPreviewData (10) and toString (26) branch on this; every other callback ignores it
     * and casts target directly, so a wrong pairing surfaces as a cast failure at call time.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable: setBreadcrumbReceiver replaces it after construction, and logEvent tolerates it
     * being null while no receiver has been registered.
     */
    @JvmField
    var target: Any? = null

    /**
     * The flag is not stored and target stays null, so only callbacks that accept a null target,
     * such as logEvent, are usable until it is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The model is stored as target before the ConsentCallback wrapping this adapter is handed to
     * the source, so target is already set if the source calls back immediately.
     */
    constructor(source: consent.ConsentSource, model: l_2) {
        kind = 8
        target = model
        source.o(ConsentCallback(this))
    }

    /**
     * flow { } is cold, so the MakeupFlowBlock does not run until a collector subscribes, and it
     * runs again for each new collector.
     */
    constructor(dataSource: MakeupDataSource) {
        kind = 3
        target = flow(MakeupFlowBlock(dataSource, null))
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 4 feeds signal, 6 the cue methods, 16 a TimedQueue and 19 update (the digest); any other
        // kind gets a HashSet.
        target = when (kind) {
            4 -> CountDownLatch(1)
            6 -> ArrayList<Any?>()
            16 -> TimedQueue(4, 500L)
            // Four bytes hold exactly one Int, the size update writes before it resets the
            // position.
            19 -> ByteBuffer.allocate(4)
            else -> HashSet<Any?>()
        }
    }

    /**
     * invokeCallback calls this function each time it is triggered, and its return value is
     * discarded.
     */
    constructor(action: () -> Any?) {
        kind = 9
        target = action
    }

    // Reuses a pooled bitmap of the requested size, or creates a new one
    @Synchronized
    fun obtainBitmap(width: Int, height: Int): Bitmap? {
        // Width goes in the high 32 bits and height in the low 32, so one Long identifies a size:
        // 3 x 2 becomes 0x0000000300000002.
        val key = width.toLong() shl 32 or height.toLong()
        @Suppress("UNCHECKED_CAST")
        val pool = target as HashMap<Long, BitmapBucket>
        val bucket = pool[key]
        var bitmap: Bitmap?
        if (bucket != null) {
            val references = bucket.references
            // Entries whose bitmaps were collected are removed; the index is not advanced after a
            // removal because the next entry shifts into the same slot.
            var i = 0
            while (i < references.size) {
                if ((references[i] as WeakReference<*>).get() == null) {
                    references.removeAt(i)
                    continue
                }
                i++
            }
            // The first live bitmap is taken out of the bucket, so two callers never receive the
            // same pooled instance.
            bitmap = if (references.size > 0) {
                (references.removeAt(0) as WeakReference<*>).get() as Bitmap?
            } else {
                null
            }
            // An emptied bucket is dropped from the map, so the next request for this size goes
            // straight to allocation.
            if (bitmap == null || bucket.references.size == 0) {
                pool.remove(key)
            }
        } else {
            bitmap = null
        }
        try {
            // A reused bitmap is also checked against the requested size, and a fresh ARGB_8888
            // bitmap replaces it on any mismatch.
            if (bitmap == null || bitmap.width != width || bitmap.height != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
        } catch (e: OutOfMemoryError) {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
        }
        return bitmap
    }

    // Request managers of all descendant fragments
    override fun collectRequests(): Set<*> {
        // The set is presized to the fragment count; fragments without a request manager are
        // skipped, and a manager shared by several fragments appears once.
        val fragments = (target as ManagerFragment).descendantFragments()
        val requestManagers = HashSet<RequestManager>(fragments.size)
        @Suppress("UNCHECKED_CAST")
        for (fragment in fragments as Set<ManagerFragment>) {
            val requestManager = fragment.requestManager
            if (requestManager != null) {
                requestManagers.add(requestManager)
            }
        }
        return requestManagers
    }

    /**
     * With a count of one, the first call releases every waiter and later calls change nothing, so
     * the first of onSuccess or onFailure decides the release and waiters cannot tell which
     * occurred.
     */
    override fun signal() {
        (target as CountDownLatch).countDown()
    }

    /**
     * postValue hands the value to the main thread, and if several arrive before it runs only the
     * last is delivered to observers.
     */
    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as androidx.lifecycle.MutableLiveData<EditorSettings>).postValue(value as EditorSettings)
    }

    override fun invokeCallback() {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Any?).invoke()
    }

    /**
     * The controller's monitor is held across logging, queueing and the blocking wait, so uncaught
     * exceptions from concurrent threads are handled one at a time.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, throwable: Throwable) {
        val controller = target as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"$throwable\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            ThreadGuard.check()
            val timestamp = System.currentTimeMillis()
            val worker = controller.workers.common
            val exceptionTask = UncaughtExceptionTask(controller, timestamp, throwable, thread, settingsProvider)
            // The exception task is chained after the worker's current tail and becomes the new
            // tail under the worker lock, so it runs after earlier queued work and before anything
            // submitted later.
            val task = synchronized(worker.lock) {
                val next = worker.tail.continueWithTask(worker.executor, ContinuationAdapter(exceptionTask, 9))
                worker.tail = next
                next
            }
            try {
                // The calling thread blocks here until the task finishes; a timeout or other
                // failure is only logged, and the method then returns normally.
                TaskAwaiter.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e2: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    override fun b(input: b_2): Any? {
        @Suppress("UNCHECKED_CAST")
        return (target as (b_2) -> Any?).invoke(input)
    }

    override fun getFeatures(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()

    /**
     * The factory's results are passed through BoundaryReflection.castTo with the expected
     * boundary interface class before the Kotlin cast.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface =
        BoundaryReflection.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface)
                .createWebView(view),
        ) as WebViewProviderBoundaryInterface

    override fun getStatics(): StaticsBoundaryInterface =
        BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface)
                .getStatics(),
        ) as StaticsBoundaryInterface

    // Cue timeline lookups; -9223372036854775807L marks an unset time
    override fun nextTimeAfter(time: Long): Long {
        @Suppress("UNCHECKED_CAST")
        val cues = target as ArrayList<TimedCues>
        // No cues means no next time, returned as Long.MIN_VALUE, which is one below the unset
        // marker.
        if (cues.isEmpty()) return Long.MIN_VALUE
        if (time < cues[0].startTime) return cues[0].startTime
        // With groups 0–5 and 10–20, time 3 returns 5 because the first group's end comes before
        // the next start, time 7 returns 10, and time 15 falls past the loop and returns the last
        // end, 20.
        for (i in 1 until cues.size) {
            val next = cues[i]
            if (time < next.startTime) {
                val prevEnd = cues[i - 1].endTime
                return when {
                    prevEnd == -9223372036854775807L -> next.startTime
                    prevEnd <= time || prevEnd >= next.startTime -> next.startTime
                    else -> prevEnd
                }
            }
        }
        val lastEnd = Iterables.getLast(cues).endTime
        return when {
            lastEnd == -9223372036854775807L -> Long.MIN_VALUE
            time < lastEnd -> lastEnd
            else -> Long.MIN_VALUE
        }
    }

    override fun previousTimeBefore(time: Long): Long {
        @Suppress("UNCHECKED_CAST")
        val cues = target as ArrayList<TimedCues>
        // Before the first start, or with no cues, there is no earlier change point and the unset
        // marker is returned.
        if (cues.isEmpty() || time < cues[0].startTime) return -9223372036854775807L
        // With groups 0–5 and 10–20, time 3 returns 0, time 7 returns 5, time 10 matches a start
        // exactly and returns 10, time 15 returns 10 and time 25 returns 20.
        for (i in 1 until cues.size) {
            val start = cues[i].startTime
            if (time == start) return start
            if (time < start) {
                val previous = cues[i - 1]
                return when {
                    previous.endTime == -9223372036854775807L -> previous.startTime
                    previous.endTime <= time -> previous.endTime
                    else -> previous.startTime
                }
            }
        }
        val last = Iterables.getLast(cues)
        return when {
            last.endTime == -9223372036854775807L -> last.startTime
            time < last.endTime -> last.startTime
            else -> last.endTime
        }
    }

    override fun setBreadcrumbReceiver(handler: BreadcrumbHandler) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun logEvent(name: String, bundle: Bundle) {
        // Events are dropped without logging until setBreadcrumbReceiver has stored a handler.
        val handler = target as BreadcrumbHandler? ?: return
        try {
            // The breadcrumb text is the literal marker followed by the event JSON, and the task
            // carries milliseconds elapsed since core.startTime rather than wall-clock time.
            val message = "\$A\$:" + buildEventJson(name, bundle)
            val core = handler.core
            val elapsed = System.currentTimeMillis() - core.startTime
            core.workers.common.submit(LogTask(core, elapsed, message, 0))
        } catch (e: JSONException) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        // A null value leaves the digest untouched; the key bytes are added only when there is a
        // number to follow them.
        val number = value as Int? ?: return
        digest.update(keyBytes)
        val buffer = target as ByteBuffer
        // The single shared buffer is rewound and filled under its own lock, so concurrent callers
        // cannot interleave writes; without the rewind a second putInt would overflow its four
        // bytes. ByteBuffer is big-endian by default, so 1 contributes 00 00 00 01.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putInt(number).array())
        }
    }

    fun notifyCameraClosed(camera: CameraHandle) {
        // The close is routed through the renderer's camera session to its controller's camera
        // callback.
        val session = (target as PreviewRenderer).cameraSession
        (session.controller as CameraController).cameraCallback.onCameraClosed()
    }

    override fun onEventStarted(event: TimedEvent): Boolean {
        val player = target as EventPlayer
        // running is set before the host listener is told, and true is returned even when no
        // listener is registered.
        player.running = true
        player.host.listener?.onEventStarted(event)
        return true
    }

    override fun onEventEnded(event: TimedEvent): Boolean {
        val player = target as EventPlayer
        // refresh is called only when a host listener exists; the method returns false either way.
        player.host.listener?.let {
            it.onEventEnded(event)
            player.refresh()
        }
        return false
    }

    override fun pause() {
        val player = target as EventPlayer
        // running is cleared, and no listener is notified.
        player.running = false
        player.host.listener
    }

    override fun onFlagChanged(flag: Boolean) {}

    override fun onSuccess(result: Any?) = signal()

    override fun onFailure(e: Exception) = signal()

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CoordinatorLayout
        // The layout stores the insets, redraws its status bar background and relays them to the
        // children's behaviors only when they differ from the stored ones.
        return androidx.coordinatorlayout.widget.CoordinatorLayoutAccess.setWindowInsets(layout, insets)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean =
        (target as I_2).d.onMenuItemSelected(0, item)

    /**
     * Each edge is padded when the rail's own setting for it is true, or when that setting is null
     * and the rail fits system windows; the amounts are added to the padding passed in.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: ViewUtils.RelativePadding): WindowInsetsCompat {
        val systemInsets = insets.getInsets(7)
        val rail = target as NavigationRailView
        if (NavigationRailInsetsAccess.paddingTop(rail) ?: rail.fitsSystemWindows) {
            padding.top += systemInsets.top
        }
        if (NavigationRailInsetsAccess.paddingBottom(rail) ?: rail.fitsSystemWindows) {
            padding.bottom += systemInsets.bottom
        }
        if (NavigationRailInsetsAccess.paddingStart(rail) ?: rail.fitsSystemWindows) {
            // In right-to-left layouts the start edge is the right side, so the right inset is
            // used there; the end padding is never changed.
            padding.start += if (ViewUtils.isLayoutRtl(view)) systemInsets.right else systemInsets.left
        }
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }

    override fun getCuesAt(time: Long): ImmutableList<*> {
        // The index counts the groups starting at or before time, so index - 1 is the latest group
        // that has begun: with 0–5 and 10–20, time 12 yields 10–20's cues, while time 7 yields an
        // empty list because 0–5 has ended.
        val index = findIndexAfter(time)
        if (index == 0) return ImmutableList.of<Any>()
        @Suppress("UNCHECKED_CAST")
        val cues = target as ArrayList<TimedCues>
        val timed = cues[index - 1]
        return if (timed.endTime == -9223372036854775807L || time < timed.endTime) timed.cues else ImmutableList.of<Any>()
    }

    override fun insertCue(timedCues: TimedCues, time: Long): Boolean {
        val start = timedCues.startTime
        // An unset start throws IllegalArgumentException, since ordering by start time needs a
        // real value.
        Preconditions.checkArgument(start != -9223372036854775807L)
        var activeNow = start <= time && (timedCues.endTime == -9223372036854775807L || time < timedCues.endTime)
        @Suppress("UNCHECKED_CAST")
        val cues = target as ArrayList<TimedCues>
        // Scanning from the end places the group after the last one with an equal or earlier
        // start, keeping the list sorted and equal starts in arrival order.
        for (i in cues.indices.reversed()) {
            if (start >= cues[i].startTime) {
                cues.add(i + 1, timedCues)
                return activeNow
            }
            // A later-starting group that has already begun at time takes over, so the new one is
            // not the active group: inserting 8–30 at time 12 into 0–5 and 10–20 returns false.
            if (cues[i].startTime <= time) activeNow = false
        }
        cues.add(0, timedCues)
        return activeNow
    }

    override fun removeCuesBefore(time: Long) {
        val index = findIndexAfter(time)
        if (index == 0) return
        @Suppress("UNCHECKED_CAST")
        val cues = target as ArrayList<TimedCues>
        val timed = cues[index - 1]
        // The latest started group is kept if it is open-ended or has not ended before time, and
        // everything earlier is removed: with 0–5 and 10–20, time 12 removes only 0–5, while time
        // 25 removes both.
        val end = if (timed.endTime == -9223372036854775807L || timed.endTime >= time) index - 1 else index
        cues.subList(0, end).clear()
    }

    override fun clear() {
        (target as ArrayList<*>).clear()
    }

    // Index of the first cue group starting after the given time
    fun findIndexAfter(time: Long): Int {
        // A linear scan that, because the list is sorted, returns how many groups start at or
        // before time, or the list size when all of them do.
        var i = 0
        while (true) {
            val cues = target as ArrayList<*>
            if (i >= cues.size) return cues.size
            if (time < (cues[i] as TimedCues).startTime) return i
            i++
        }
    }

    override fun onPreviewData(frame: PreviewFrame) {
        when (kind) {
            10 -> {
                val renderer = target as PreviewRenderer
                // Size, matrices, frame info and the render request all change under the renderer
                // lock, so a reader holding the lock never sees a new frame paired with stale
                // dimensions.
                synchronized(renderer.lock) {
                    val width = frame.width
                    // The transform matrix is recomputed only when the preview size changes, not
                    // on every frame.
                    if (renderer.previewWidth != width || renderer.previewHeight != frame.height) {
                        renderer.previewWidth = width
                        renderer.previewHeight = frame.height
                        renderer.transformMatrix =
                            TransformMatrices.compute(renderer.viewWidth, renderer.viewHeight, renderer.previewHeight, width)
                        TransformMatrices.compute(90.0f, 160.0f, renderer.previewHeight, renderer.previewWidth)
                    }
                    renderer.frameInfo.apply {
                        this.facing = frame.facing
                        this.height = frame.height
                        this.width = frame.width
                    }
                    val request = RenderRequest(renderer.previewWidth, renderer.previewHeight)
                    request.input = InputSource(renderer.inputTexture, frame.data, 12)
                    request.output = OutputTarget(renderer.outputTexture, renderer.outputFramebuffer)
                    request.config.apply {
                        this.filterMode = renderer.filterMode
                        this.orientation = frame.orientation
                        this.outputMode = renderer.outputMode
                        this.facing = frame.facing
                    }
                    // The front camera gets a 90° counter-clockwise rotation plus a horizontal
                    // flip and the back camera 270°; the active matrix is a copy, so later changes
                    // to it leave the per-facing source matrices intact.
                    if (frame.facing == CameraFacing.CAMERA_FRONT) {
                        renderer.activeMatrix = renderer.frontMatrix.copyOf()
                        val rotation = Rotation.CCROT90_FLIPHORIZONTAL
                        request.config.applyRotation(rotation)
                        request.config.rotation = rotation
                    } else {
                        renderer.activeMatrix = renderer.backMatrix.copyOf()
                        val rotation = Rotation.CCROT270
                        request.config.applyRotation(rotation)
                        request.config.rotation = rotation
                    }
                    renderer.renderRequest = request
                    // frameReady is set last, after the request it announces has been stored.
                    renderer.frameReady = true
                }
                val view: GLSurfaceView? = (target as PreviewRenderer).surfaceView
                // The render is requested after the lock is released, so the render thread can
                // acquire it without waiting on this callback.
                view?.requestRender()
            }
            else -> {
                val source = target as CameraPreviewSource
                // Frames that arrive while the source is paused are dropped rather than buffered.
                if (!source.paused) {
                    source.previewListener.onPreviewData(frame)
                }
            }
        }
    }

    override fun toString(): String = when (kind) {
        // Only kind 26 includes the target, printed as the fragment.
        26 -> super.toString() + "{fragment=" + (target as ManagerFragment) + "}"
        else -> super.toString()
    }

    companion object {
        @Volatile
        @JvmField
        var instance: MultiAdapter? = null

        /**
         * The platform obtain takes hierarchical before selectionMode, so the parameters are
         * reordered in the call; the info is wrapped as kind 22.
         */
        @JvmStatic
        fun obtainCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
            hierarchical: Boolean,
        ): MultiAdapter =
            MultiAdapter(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode), 22)

        @JvmStatic
        @Throws(JSONException::class)
        @Suppress("DEPRECATION")
        fun buildEventJson(s: String, bundle: Bundle): String {
            // JSONObject.put removes a key when given null, so bundle entries with null values are
            // left out, and non-finite numbers raise JSONException, which logEvent catches. The
            // result has the form {"name": s, "parameters": {...}}.
            val params = JSONObject()
            for (key in bundle.keySet()) {
                params.put(key, bundle.get(key))
            }
            return JSONObject().apply {
                put("name", s)
                put("parameters", params)
            }.toString()
        }
    }
}
