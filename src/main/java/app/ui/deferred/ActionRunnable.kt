/*
 * Runs one small deferred task picked by kind, casting target to the type that kind expects, so a
 * single Runnable class can be posted to handlers or views for unrelated list, video, GL, input,
 * lifecycle and fragment work. The caller must pair each kind with a matching target, because a
 * mismatch throws ClassCastException when the task runs. Some kinds chain further work: kind 0
 * posts a kind 1 task onto the RecyclerView, and the slideshow kind reposts its controller's
 * advance task to keep stepping. Kind 2 hands activity recreation to recreate, which chooses a
 * strategy by API level.
 */
package app.ui.deferred

import android.content.Context
import android.opengl.GLES20
import android.os.Build
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.activity.j_2
import androidx.activity.l_2
import androidx.fragment.app.A0_2
import androidx.fragment.app.FragmentViewStateHolder
import androidx.fragment.app.d0_2
import androidx.fragment.app.n_2
import androidx.fragment.app.o_2
import androidx.fragment.app.p0_2
import androidx.lifecycle.P_2
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.A_2
import androidx.media3.exoplayer.video.spherical.SphericalSurfaceState

import com.fenvaro.camera.makeup.sticker.StickerAction
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import carousel.KeylineHost
import com.google.common.util.concurrent.r_2

import compat.ActivityRecreator
import compat.ActivityCallback
import dispatch.MakeupListener
import video.AspectRatioItemViewHolder
import video.SizeChangeCallback
import video.LayoutCallback
import video.PreparedCallback
import video.CompletionCallback
import app.dialog.SearchInputDialog
import app.makeup2.MakeupManager
import render.GlResourceHolder
import gl.GlUtil
import lock.ReadWriteLock
import param.ParamMap
import param.ParamSource
import binding.ParamBinding
import load.LoadCallback
import app.slideshow.SlideShowController

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

/**
 * Holds target untyped and lets kind choose the branch in run; any kind not listed, including
 * every value above 28, falls to the final else branch.
 */
class ActionRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val adapter = target as MediaAdapter
                // The first run after initialization only clears the flag. Later runs post a kind
                // 1 task, so the item decorations are invalidated on a later pass of the view's
                // queue rather than inside this one.
                if (adapter.initialized) {
                    adapter.initialized = false
                } else {
                    adapter.recyclerView?.let { view -> view.post(ActionRunnable(view, 1)) }
                }
            }
            1 -> {
                val recyclerView =
                    target as androidx.recyclerview.widget.RecyclerView
                recyclerView.invalidateItemDecorations()
            }
            2 -> recreate(target as android.app.Activity)
            3 -> {
                val makeupListener = target as MakeupListener
                makeupListener.pendingCount--
            }
            4 -> {
                val video360View = target as SphericalSurfaceState
                val surface = video360View.h
                // Listeners get o0(null) only while a surface is held. Because g and h are
                // released and then set to null, a second run of this kind skips the notification
                // and releases nothing.
                if (surface != null) {
                    for (activityEventForwarder in video360View.a as CopyOnWriteArrayList<A_2>) {
                        activityEventForwarder.a.o0(null)
                    }
                }
                video360View.g?.release()
                surface?.release()
                video360View.g = null
                video360View.h = null
            }
            5 -> {
                val holder = target as SizeChangeCallback
                val compatVideoView = holder.view as CompatVideoView
                // requestLayout re-measures the view for its new size, and invalidate redraws it
                // even when the measured bounds come out unchanged.
                compatVideoView.requestLayout()
                compatVideoView.invalidate()
            }
            6 -> {
                val holder = target as LayoutCallback
                holder.view.requestLayout()
            }
            7 -> {
                val playerView = target as PreparedCallback
                val compatVideoView = playerView.view as CompatVideoView
                val dialog = compatVideoView.dialog
                // A dialog still showing on the video view is dismissed before the prepared
                // listener fires, and the listener gets null in place of a player instance.
                if (dialog?.isShowing == true) {
                    compatVideoView.dialog?.dismiss()
                }
                compatVideoView.preparedListener.onPrepared(null)
            }
            8 -> {
                val holder = target as CompletionCallback
                val compatVideoView = holder.host
                compatVideoView.completionListener.onCompletion(null)
            }
            9 -> {
                val holder = target as AspectRatioItemViewHolder
                val view = holder.view as CompatVideoView
                view.completionListener.onCompletion(null)
            }
            10 -> {
                val scaleRecyclerView = target as ScaleRecyclerView
                // Gives touch interception back to the parent; scrolling is re-enabled only when
                // the layout manager is a MediaLayoutManager, and any other layout manager is left
                // as it is.
                scaleRecyclerView.parent.requestDisallowInterceptTouchEvent(false)
                if (scaleRecyclerView.layoutManager is MediaLayoutManager) {
                    (scaleRecyclerView.layoutManager as MediaLayoutManager).scrollEnabled =
                        true
                }
            }
            11 -> {
                val dialog = target as SearchInputDialog
                val context = dialog.context
                val inputField = dialog.inputField
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT makes this an implicit request for the keyboard on the dialog's
                // input field, so the system may decline it or hide the keyboard again.
                imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT)
            }
            12 -> {
                // Deletes the framebuffers, textures and program, and marks each freed handle with
                // -1. These GLES20 calls act on whatever GL context is current on the thread
                // running this task.
                val res = target as GlResourceHolder
                val framebuffers = res.framebuffers
                if (framebuffers != null && framebuffers.isNotEmpty()) {
                    GLES20.glDeleteFramebuffers(framebuffers.size, framebuffers, 0)
                }
                framebuffers[0] = -1
                val textures = res.textures
                GlUtil.deleteTextures(textures)
                textures[0] = -1
                val program = res.program
                if (program != null) {
                    GLES20.glDeleteProgram(program.programId)
                    program.programId = -1
                }
                res.program = null
            }
            13 -> {
                val layoutManager = target as KeylineHost
                layoutManager.v()
            }
            14 -> {
                val manager = target as MakeupManager
                // initialized is set before the replay, and hasPendingValues is cleared before the
                // lock is taken. Each stored key and value is then reapplied while manager.lock is
                // held.
                manager.initialized = true
                if (manager.hasPendingValues) {
                    manager.hasPendingValues = false
                    synchronized(manager.lock) {
                        for ((key, value) in manager.currentValues) {
                            manager.applyValue(value, key)
                        }
                    }
                }
            }
            15 -> {
                val videoView = target as GalleryVideoView
                videoView.requestLayout()
            }
            16 -> {
                val dispatcher = target as ReadWriteLock
                (dispatcher.pending as AtomicReference<Any?>).set(null)
                var snapshot: Map<String, String>? = null
                synchronized(dispatcher) {
                    val reference = dispatcher.source as AtomicMarkableReference<ParamMap>
                    if (reference.isMarked) {
                        val paramMap = reference.reference
                        // The copy is made while holding paramMap's own lock, and it is wrapped as
                        // unmodifiable, so later edits to values never reach the map that gets
                        // written.
                        synchronized(paramMap) { snapshot = Collections.unmodifiableMap(HashMap(paramMap.values)) }
                        // The same reference is kept and only the mark is reset, so the next
                        // change to the source can mark it again.
                        reference.set(reference.reference, false)
                    }
                }
                val map = snapshot
                if (map != null) {
                    val processor = dispatcher.processor as ParamBinding
                    (processor.store as ParamSource).writeValues(processor.key as String, map, dispatcher.extra)
                }
            }
            17 -> (target as StickerAction).invoke()
            18 -> {
                // While isPlaying is true, the task is simply reposted after intervalMillis and
                // the pager stays where it is. Otherwise the next index depends on the content
                // settings, and -1 stops the show.
                val controller = target as SlideShowController
                val isLooping = controller.isPlaying
                val delay = controller.intervalMillis
                val task = controller.advanceTask
                val mainHandler = controller.handler
                if (isLooping) {
                    mainHandler.postDelayed(task, delay)
                } else {
                    val viewPager = controller.viewPager
                    val current = viewPager.currentItem
                    val settings = controller.settings
                    val includeImages = settings.containImage
                    val items = controller.dataList
                    // With both images and videos enabled, nextIndex is applied to allIndices.
                    // With only one type enabled, the show jumps to the first index of that type
                    // when the current item is the other type. With neither type enabled, the
                    // result is -1.
                    val nextIndex = when {
                        includeImages && settings.containVideo -> controller.nextIndex(
                            controller.allIndices
                        )
                        includeImages && !settings.containVideo -> {
                            val isVideoNow = items[current] is VideoItem
                            if (isVideoNow) {
                                val list = controller.imageIndices
                                if (list.isNotEmpty()) list[0] else -1
                            } else {
                                val list = controller.imageIndices
                                val index = controller.nextIndex(list)
                                // A list holding a single image gives -1, so the show stops
                                // instead of staying on that one image.
                                if (list.size == 1) -1 else index
                            }
                        }
                        settings.containVideo && !includeImages -> {
                            val isImageNow = items[current] is ImageItem
                            if (isImageNow) {
                                val list = controller.videoIndices
                                if (list.isNotEmpty()) list[0] else -1
                            } else {
                                val list = controller.videoIndices
                                val index = controller.nextIndex(list)
                                when (list.size) {
                                    // With a single video, index 0 is used only if isPlaying is
                                    // true at this point; otherwise -1 stops the show.
                                    1 -> if (controller.isPlaying) 0 else -1
                                    else -> index
                                }
                            }
                        }
                        else -> -1
                    }
                    if (nextIndex == -1) {
                        controller.stop()
                    } else if (nextIndex >= 0 && nextIndex < items.size) {
                        val currentIdx = viewPager.currentItem
                        val shouldAnimate = kotlin.math.abs(nextIndex - currentIdx) <= 1
                        viewPager.setCurrentItem(nextIndex, shouldAnimate)
                        mainHandler.postDelayed(task, delay)
                    }
                }
            }
            19 -> (target as androidx.activity.ComponentActivity).invalidateOptionsMenu()
            20 -> {
                val fullyDrawnReporter = target as j_2
                // The stored runnable runs once and is then cleared, so later runs of this kind do
                // nothing until b is set again.
                fullyDrawnReporter.b?.let { runnable ->
                    runnable.run()
                    fullyDrawnReporter.b = null
                }
            }
            21 -> l_2.a(target as l_2)
            22 -> {
                val callback =
                    target as Ref.ObjectRef<*>
                // element is read when this task runs, not when it is posted, so a callback that
                // was replaced or set to null in the meantime is the one that gets invoked or
                // skipped.
                val value = callback.element as LoadCallback?
                value?.invoke()
            }
            23 -> p0_2.b(4, target as ArrayList<*>)
            24 -> {
                val operationsManager = target as n_2
                // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is
                // enabled for the FragmentManager tag. Each operation's b is then called with the
                // manager.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for all operations has completed")
                }
                for (op in operationsManager.c as ArrayList<o_2>) {
                    (op.b as A0_2).c(operationsManager)
                }
            }
            25 -> {
                val fragment = target as FragmentViewStateHolder
                fragment.W0.f.f(fragment.d)
                // d is passed on once and then cleared, so a repeated run passes null.
                fragment.d = null
            }
            26 -> {
                val pager = target as d0_2

                // the listeners are walked without being called
                for (listener in pager.n as ArrayList<androidx.navigation.fragment.n_2>) {
                }
            }
            27 -> {
                val registry = target as P_2
                val counter = registry.b
                // ON_PAUSE is dispatched only when b is zero. ON_STOP is dispatched only when a is
                // zero and c records that a pause happened, so stop never comes before pause; d
                // records that stop was sent.
                if (counter == 0) {
                    registry.c = true
                    registry.f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (registry.a == 0 && registry.c) {
                    registry.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    registry.d = true
                }
            }
            28 -> {
                // unregisterReceiver throws IllegalArgumentException when the receiver held in
                // pending is not registered on the context held in source.
                val dispatcher = target as ReadWriteLock
                (dispatcher.source as Context).unregisterReceiver(dispatcher.pending as androidx.media3.exoplayer.a_2)
            }
            else -> {
                val receiver = target as androidx.media3.exoplayer.a_2
                val controller = receiver.c
                if (controller.a) {
                    receiver.a.a.q0(3, false)
                }
            }
        }
    }

    /**
     * Does nothing for a finishing activity. API 28 and above call recreate directly. Below that,
     * when the reflection handles exist and the activity's token and owner are present, a
     * lifecycle callback is registered and posted around the relaunch. Every other case, including
     * any exception thrown, ends in a plain recreate.
     */
    private fun recreate(activity: android.app.Activity) {
        if (!activity.isFinishing) {
            val apiLevel = Build.VERSION.SDK_INT

            if (apiLevel >= 28) {
                activity.recreate()
            } else {
                var needsImplFlag = false
                // API 26 and 27 relaunch through relaunchMethod instead of recreate. For example,
                // on API 27 with relaunchMethod null, canUseFastPath is false, so only the plain
                // recreate at the end runs.
                if (apiLevel == 26 || apiLevel == 27) needsImplFlag = true

                val refreshMethod = ActivityRecreator.relaunchMethod
                val canUseFastPath = !needsImplFlag || refreshMethod != null

                if (canUseFastPath && (ActivityRecreator.lifecycleMethodCompat != null || ActivityRecreator.lifecycleMethod != null)) {
                    try {
                        val token = ActivityRecreator.tokenField.get(activity)
                        if (token != null) {
                            val owner = ActivityRecreator.ownerField.get(activity)
                            if (owner != null) {
                                val app = activity.application
                                val lifecycleCallback = ActivityCallback(activity)

                                app.registerActivityLifecycleCallbacks(lifecycleCallback)
                                val mainHandler = ActivityRecreator.mainHandler
                                // This post is queued on the main handler before the relaunch
                                // starts, and the post in finally is queued afterward even if the
                                // relaunch call throws.
                                mainHandler.post(r_2(16, lifecycleCallback, token))

                                try {
                                    if (needsImplFlag) {
                                        refreshMethod!!.invoke(
                                            owner,
                                            token,
                                            null,
                                            null,
                                            0,
                                            false,
                                            null,
                                            null,
                                            false,
                                            false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    mainHandler.post(r_2(17, app, lifecycleCallback))
                                }
                                // Returning here skips the fallback recreate, so a successful path
                                // never recreates the activity a second time.
                                return
                            }
                        }
                    } catch (error: Throwable) {
                        // swallow and fallback below
                    }
                }
                activity.recreate()
            }
        }
    }
}
