/*
 * Runs one deferred action chosen by the integer tag a against the target object b, which each
 * branch casts to the type it needs, so a tag paired with the wrong kind of object fails with a
 * ClassCastException when run() is called. Tags 0 to 28 each have their own branch, and any other
 * value falls through to the last branch, which treats b as a RenderPipeline. Most branches make
 * one or two calls on the target, such as refreshing a view, cancelling a task or restarting
 * playback. Tag 27 goes through the private a(), which loads a font and reports the result to a
 * callback. Each instance keeps only its two constructor values, so every run() repeats the same
 * action on the same target.
 */
package androidx.media3.exoplayer

import android.app.Activity
import android.app.ActivityManager
import android.opengl.EGL14
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.view.s_2
import androidx.lifecycle.viewModelScope
import androidx.media3.transformer.MuxerExceptions
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.g0_2
import androidx.media3.transformer.h0_2
import androidx.media3.transformer.l0_2
import androidx.media3.transformer.n0_2
import androidx.media3.transformer.EditedMediaItem
import androidx.work.impl.model.n_2
import androidx.core.graphics.TypefaceCompatUtil

import audio.AudioManagers
import com.fenvaro.camera.makeup.cam.editor.DispatchAdapter
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.sdk.MakeupCameraSession
import com.fenvaro.camera.makeup.sticker.StickerFragment2
import com.fenvaro.camera.makeup.sticker.StickerHost
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.GalleryViewFragment
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.MediaSelectFragment
import com.fenvaro.photos.gallery.simple.viewmodel.reloadMedia
import com.fenvaro.photos.gallery.simple.viewmodel.BaseGalleryViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import sheet.SideBehavior
import com.google.android.material.textfield.TextInputLayout
import common.DeviceInfo
import common.HandlerWrapper
import kotlinx.coroutines.launch
import coroutine.CancellableTask
import data.BackgroundDao
import debug.DebugTraceUtil
import dispatch.Dispatcher
import display.ContentPresenter
import display.ContentSpec
import display.PresentTarget
import emoji.FontMetadataLoader
import app.ui.layout.LayoutViews
import com.airbnb.lottie.utils.Logger
import media.MP4input
import metadata.MetadataReader
import pipeline.RenderPipeline
import sheet.SettlingTracker
import app.sticker.Sticker
import app.sticker.CustomBackgroundSticker
import app.sticker.GenericSticker
import app.sticker.OutlineBackgroundSticker
import app.sticker.SelectedSticker
import text.TextUtil
import trace.TraceHelper
import typeface.TypefaceHelper
import video.VideoDecoder

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow

// Runs one of several deferred tasks on b, selected by a.
class w_2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : Runnable {

    // Loads the emoji font and hands the resulting metadata to the registered callback.
    private fun a() {

        // Runs on whatever thread executes this Runnable, so the font retrieval and file mapping
        // below happen off the caller's thread.
        val loader = b as FontMetadataLoader

        // Stops before any work if no callback is registered; the check holds the loader's lock,
        // the same lock the callback is later invoked under.
        synchronized(loader.lock) {
            if (loader.callback == null) return
        }

        try {
            val fontInfo = loader.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Every result code other than 0 becomes an exception, which the outer catch hands to
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // Trace sections are nested, and every exit path closes the ones it opened. The
            // buildTypeface section closes at 137 on success or at 133 on failure, while the inner
            // sections close before their exceptions are rethrown.
            val metadataRepo = try {
                TraceHelper.traceMethod
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fontInfos = arrayOf(fontInfo)
                TypefaceHelper.impl
                Trace.beginSection(TextUtil.sectionName("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceHelper.impl.e(context, fontInfos, 0)
                } catch (e: Throwable) {
                    Trace.endSection()
                    throw e
                }
                Trace.endSection()

                // The mapped buffer and the typeface must both be non-null. A null from either
                // becomes "Unable to open file." and goes to onFailed.
                val buffer = TypefaceCompatUtil.mmap(loader.context, null, fontInfo.uri)
                if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")

                val repo = try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    n_2(typeface, MetadataReader.read(buffer))
                } catch (e: Throwable) {
                    TraceHelper.traceMethod
                    Trace.endSection()
                    throw e
                }
                Trace.endSection()
                repo
            } catch (e: Throwable) {
                TraceHelper.traceMethod
                Trace.endSection()
                throw e
            }

            Trace.endSection()

            // The callback is read again under the lock with a safe call, so a callback cleared
            // since the first check is skipped rather than dereferenced.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadataRepo)
            }
            // cleanUp runs after both success and failure, so the loader is released whichever
            // callback fired.
            loader.cleanUp()
            return
        } catch (capturedException: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(capturedException)
            }

            loader.cleanUp()
        }
    }

    override fun run() {
        when (a) {
            0 -> {
                val player = b as D_2

                DeviceInfo.sdkInt
                // The audio session id is stored on the holder before the n0_2 runnable is posted,
                // so code on that handler that reads the holder sees the new id.
                val audioSessionId = AudioManagers.getAudioManager(player.f).generateAudioSessionId()
                val holder = player.G
                holder.audioSessionId = audioSessionId
                val n0 = n0_2(20, holder, audioSessionId)
                (holder.handlerWrapper as HandlerWrapper).post(n0)
            }

            1 -> {
                (b as g0_2).b()
            }

            2 -> {
                val h0 = b as h0_2
                try {
                    // The whole step is skipped when u is set. Otherwise the current m is finished
                    // and a new one is built for the next item.
                    if (!h0.d.u) {
                        h0.d.i()
                        h0.c += h0.d.w
                        h0.d.m!!.a()
                        val sequence = h0.d
                        sequence.k = false
                        // l walks the item list a and wraps around. With three items and l at 2,
                        // the increment makes l equal to 3, so l resets to 0 and q counts one more
                        // pass.
                        if (++sequence.l == sequence.a.size) {
                            val current = h0.d
                            current.l = 0
                            current.q++
                        }
                        val next = h0.d
                        val item = next.a[next.l] as EditedMediaItem
                        val loaderOwner = h0.d
                        // The next item is taken from the index just computed and paired with the
                        // current thread's Looper, which must exist here. It is built and stored
                        // in m before start() is called on it.
                        loaderOwner.m = loaderOwner.b.j(item, Looper.myLooper()!!, h0.d, h0.d.c)
                        h0.d.m!!.start()
                    }
                } catch (runtimeException: RuntimeException) {
                    h0.d.e(
                        ExportException.createForAssetLoader(
                            runtimeException,
                            1000
                        )
                    )
                }
            }

            // quitSafely lets messages that are already due finish before the looper stops, then
            // rejects new ones.
            3 -> {
                (b as HandlerThread).quitSafely()
            }

            4 -> {
                val watchdog = (b as l0_2).b

                val timeoutMs = watchdog.d
                DebugTraceUtil.events
                synchronized(DebugTraceUtil::class.java) {}
                Locale.US
                // The timeout value from d is placed in the message text, so a value of 10000
                // reads "in the last 10000 milliseconds".
                val message = "Abort: no output sample written in the last " + timeoutMs +
                    " milliseconds. DebugTrace: \"Tracing disabled\""
                val exception = MuxerExceptions.createForMuxer(IllegalStateException(message), 7002)

                val internal = watchdog.r
                // h() is called on the internal object before the error message is posted to its
                // handler.
                internal.h()

                val handlerWrapper = internal.j
                val handlerMessage = HandlerWrapper.obtainMessage()
                // The muxer exception travels as the message object, with what set to 4 and arg1
                // set to 2.
                handlerMessage.message = handlerWrapper.handler.obtainMessage(4, 2, 0, exception)
                handlerMessage.sendToTarget()
            }

            5 -> {
                // A null task is ignored, and cancel is only called on a task that is present.
                val task = b as CancellableTask?
                task?.cancel(null)
            }

            6 -> {
                val task = b as com.airbnb.lottie.A_2<*>

                // Nothing is delivered when no result has been stored yet.
                val result = task.d
                if (result != null) {
                    val value = result.a
                    if (value != null) {
                        synchronized(task) {
                            // The listeners are copied before iteration, so a listener that adds
                            // or removes listeners during onResult does not disturb the loop.
                            for (listener in ArrayList<Any?>(task.a)) {
                                @Suppress("UNCHECKED_CAST")
                                (listener as com.airbnb.lottie.LottieListener<Any?>).onResult(value)
                            }
                        }
                    } else {
                        val throwable = result.b
                        synchronized(task) {
                            val listeners = ArrayList<Any?>(task.b)
                            // A failure with no failure listeners is only logged, so the error is
                            // not lost silently.
                            if (listeners.isEmpty()) {
                                Logger.warning(
                                    "Lottie encountered an error but no failure listener was added:",
                                    throwable
                                )
                            } else {
                                for (listener in listeners) {
                                    @Suppress("UNCHECKED_CAST")
                                    (listener as com.airbnb.lottie.LottieListener<Any?>).onResult(throwable)
                                }
                            }
                        }
                    }
                }
            }

            7 -> {
                EditorFragment.iconIds
                (b as EditorFragment).updatePreview()
            }

            8 -> {
                (b as LayoutViews).recyclerView.invalidateItemDecorations()
            }

            9 -> {
                // The EGL context current on this thread is captured first, because the decoder
                // created below is given it as its shared context.
                val sharedContext = EGL14.eglGetCurrentContext()

                val session = b as MakeupCameraSession
                val listener = session.listener

                val dao = BackgroundDao(3, false)
                val decoder = VideoDecoder()
                // These are the decoder's initial values, and the shared context set here is
                // replaced at 302 by the captured one.
                decoder.width = 1280
                decoder.height = 720
                decoder.sharedContext = EGL14.EGL_NO_CONTEXT
                decoder.transformMatrix = FloatArray(16)
                decoder.textureIds = IntArray(1)
                decoder.framebufferIds = IntArray(1)
                decoder.state = 0
                dao.decoder = decoder
                val mp4input = MP4input(dao, 8)
                dao.listener = listener
                // This thread serves the holder's handler, and a second thread with the same name
                // at 304 serves the decoder itself.
                val threadVideoDecoder = HandlerThread("video_decoder")
                threadVideoDecoder.start()
                dao.handler = Handler(threadVideoDecoder.looper)

                val videoDecoder = dao.decoder as VideoDecoder?
                if (videoDecoder != null) {
                    videoDecoder.callback = mp4input
                }
                if (videoDecoder != null) {
                    Log.d(
                        "KIT_VideoDecoder",
                        "create() called with: sharedContext = [$sharedContext], isFrontCam = [true]"
                    )
                    videoDecoder.sharedContext = sharedContext
                    videoDecoder.isFrontCam = true
                    val decoderThread = HandlerThread("video_decoder")
                    decoderThread.start()
                    videoDecoder.handler = Handler(decoderThread.looper)
                }
                session.decoderHolder = dao
                // The holder is stored on the session in every case, but it is only started here
                // if the session has already started.
                if (session.started) {
                    dao.start()
                }
            }

            10 -> {
                val stickerFragment = b as StickerFragment2
                val selectedSticker =
                    (StickerFragment2.viewModelOf(stickerFragment).stickerState.flow as MutableStateFlow<*>).value as SelectedSticker?
                if (selectedSticker is GenericSticker) {
                    stickerFragment.stickerAdapter?.selectItem(selectedSticker)
                } else {
                    stickerFragment.stickerAdapter?.selectItem(null)
                }
            }

            11 -> {
                val stickerHost = b as StickerHost
                // The pending flag is cleared before the selection is read, so each request is
                // handled only once.
                if (stickerHost.pendingSelection) {
                    stickerHost.pendingSelection = false
                    val selectedSticker =
                        (stickerHost.obtainViewModel().stickerState.flow as MutableStateFlow<*>).value as SelectedSticker?
                    if (selectedSticker != null) {
                        if (selectedSticker is OutlineBackgroundSticker) {
                            stickerHost.bgStickerAdapter.selectItem(selectedSticker as Sticker)
                        } else if (selectedSticker is CustomBackgroundSticker) {
                            stickerHost.bgStickerAdapter.selectItem(selectedSticker as Sticker)
                        } else {
                            stickerHost.bgStickerAdapter.selectItem(null)
                        }
                    }
                }
            }

            12 -> {
                val albumFragment = b as AlbumFragment
                // Leaving selection mode updates the flags and empties the selected set before the
                // views are refreshed, so the refresh shows no selection.
                albumFragment.setSelectionMode(false)
                albumFragment.isSelecting = false
                albumFragment.selectedItems.clear()
                albumFragment.updateSelectionViews()

                val albumAdapter = albumFragment.albumAdapter()
                // Every album row is marked changed, from 0 to the item count, so each row can
                // redraw its selection state.
                albumAdapter.notifyItemRangeChanged(0, (albumAdapter.items as ArrayList<*>).size)

                albumFragment.selectionCallback.onSelectionChanged(false)
            }

            13 -> {
                (b as SearchFragment).startSearch()
            }

            14 -> {
                val viewFragment = b as GalleryViewFragment
                // Auto-hide is scheduled only while the view is live and neither editing nor
                // selecting.
                if (!viewFragment.isReleased && !viewFragment.isEditing && !viewFragment.isSelecting) {
                    viewFragment.autoHideHelper.schedule()
                }
            }

            15 -> {
                LibCameraHomeActivity.requestCode
                val viewModel = (b as LibCameraHomeActivity).viewModelLazy.value as BaseGalleryViewModel
                // The reload runs in viewModelScope, so it is cancelled if the view model is
                // cleared before it finishes.
                viewModel.viewModelScope.launch { viewModel.reloadMedia() }
            }

            16 -> {
                LibFileManagerHomeActivity.requestCode
                val viewModel = (b as LibFileManagerHomeActivity).viewModelLazy.value as BaseGalleryViewModel
                // Same reload as tag 15, reached through the file-manager home activity's view
                // model.
                viewModel.viewModelScope.launch { viewModel.reloadMedia() }
            }

            17 -> {
                val baseDetailFragment = b as BaseDetailFragment
                baseDetailFragment.startCurrentMedia()
            }

            18 -> {
                val albumSelectFragment = b as AlbumSelectFragment
                // 8 is View.GONE, so the card is removed from layout and not just hidden.
                albumSelectFragment.mAlbumCard.visibility = 8
            }

            19 -> {
                val mediaSelectFragment = b as MediaSelectFragment
                mediaSelectFragment.mAlbumCard.visibility = 8
            }

            20 -> {
                val adsHelper = b as AdsHelper
                // Nothing happens unless ads can be shown and showing on resume is enabled. A
                // reload, when requested, happens even if this show is skipped.
                if (adsHelper.canShowAds() && adsHelper.showOnResume) {
                    if (adsHelper.reloadOnResume) {
                        AdsHelper.reloadAd(adsHelper)
                    }
                    // skipNextShow consumes exactly one resume: it is reset here and the ad is not
                    // shown this time.
                    if (adsHelper.skipNextShow) {
                        adsHelper.skipNextShow = false
                    } else {
                        val activityRef = adsHelper.activityRef
                        if (activityRef != null) {
                            val activity = activityRef.get() as Activity?
                            if (activity != null) {
                                val iterator = adsHelper.excludedActivities.iterator()
                                while (iterator.hasNext()) {
                                    // Excluded activities never show the ad.
                                    if ((iterator.next() as Class<*>).isInstance(activity)) {
                                        return
                                    }
                                }
                                // flag stays false unless the top activity of the most recent
                                // running task has the same class name as the referenced activity.
                                // An empty task list or any other exception leaves it false, so no
                                // ad is shown.
                                var flag = false
                                val activityClass = activity.javaClass
                                try {
                                    val manager = activity.getSystemService("activity") as ActivityManager
                                    val topActivity = manager.getRunningTasks(1)[0].topActivity!!
                                    flag = topActivity.className == activityClass.name
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (flag) {
                                    AdsHelper.showAd(adsHelper, activity)
                                }
                            }
                        }
                    }
                }
            }

            21 -> {
                val editText = b as EditText

                // Focus is requested now, and the follow-up s_2 is posted to run after the view's
                // pending work.
                editText.requestFocus()

                editText.post(s_2(editText, 2))
            }

            22 -> {
                val eglCore = b as PresentTarget

                // Presenting is skipped when no presenter is set, and otherwise the spec is
                // presented into the target's container.
                val presenter = eglCore.presenter as ContentPresenter?
                if (presenter != null) {
                    val container = eglCore.container as FrameLayout
                    presenter.present(
                        eglCore.spec as ContentSpec,
                        container,
                        true
                    )
                }
            }

            23 -> {
                (b as com.google.android.material.textfield.c_2).t(true)
            }

            24 -> {
                val endIconDelegate = b as com.google.android.material.textfield.h
                val popupShowing = endIconDelegate.h.isPopupShowing
                endIconDelegate.t(popupShowing)
                endIconDelegate.m = popupShowing
            }

            25 -> {
                val textInputLayout = b as TextInputLayout
                // The layout request is dropped when the layout has no EditText.
                textInputLayout.editText?.requestLayout()
            }

            26 -> {
                (b as com.google.android.material.timepicker.e_2).p()
            }

            27 -> {
                a()
            }

            28 -> {
                val tracker = b as SettlingTracker
                // posted is cleared first so that continueSettling can post this tracker again for
                // the next frame.
                tracker.posted = false
                val sideSheetBehavior = tracker.behavior as SideBehavior<*>
                val dragHelper = sideSheetBehavior.i
                // While the drag helper is still settling, another step is scheduled toward the
                // same target state. Once settling is over and h equals 2, x receives the target
                // state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettling(tracker.targetState)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(tracker.targetState)
                }
            }

            else -> {
                val pipeline = b as RenderPipeline
                // Any tag without its own branch wraps the pipeline in a DispatchAdapter with
                // selector 23 and submits it to the pipeline's dispatcher.
                val dispatchAdapter = DispatchAdapter(pipeline, 23)
                (pipeline.dispatcher as Dispatcher).submit(dispatchAdapter)
            }
        }
    }
}
