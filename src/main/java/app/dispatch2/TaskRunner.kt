/*
 * Executes one of many small deferred jobs chosen by an integer taskType. Each case casts target
 * and payload to the types that case expects, then forwards them to a renderer, player, provider,
 * view or callback. A caller builds a TaskRunner with the tag and the two objects and hands it to
 * an executor, handler or thread, and run does all the work on whichever thread calls it. Nothing
 * checks the objects, so a tag paired with the wrong target or payload type fails with
 * ClassCastException at run time. Tags 13, 20 and 22 count down a CountDownLatch when done, so a
 * waiting thread can continue or read the result. Tag 16 sets up GL framebuffers through the
 * private helper Pair.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.opengl.EGL14
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.A0_2
import androidx.fragment.app.w0_2
import androidx.media3.common.Z
import androidx.media3.common.b0_2
import androidx.media3.common.q0_2
import androidx.media3.exoplayer.e0_2
import androidx.media3.exoplayer.f0_2
import androidx.media3.exoplayer.video.spherical.SphericalSurfaceState
import androidx.media3.transformer.k0_2
import androidx.work.P_2
import callbacks.EventInvoker
import channel.ListRequest
import com.fenvaro.camera.makeup.sdk.MakeupEngine
import com.fenvaro.camera.makeup.sdk.RenderSession
import com.fenvaro.pinview.fragment.InputLayout
import com.google.android.gms.internal.ads.Zl
import components.LazySetProvider
import components.SingleUseProvider
import concurrent.SettableTaskFuture
import concurrent.ThreadSettings
import device.GpuLevelTable
import device.MaliGpuTable
import events.ListenerEvent
import fonts.TypefaceCallback
import gl.ShaderProgram
import holders.ObjectHolder
import images.ImageFrameSource
import imaging.DrawableTarget
import inject.DeferredCallback
import inject.ValueProvider
import kit.DecoderTask
import kit.GlUtils
import kit.MediaFileType
import kit.MediaFileTypes
import kit.VideoDecoder
import media.VideoPlayHelper
import mediasource.ExportTask
import mediasource.PeriodId
import mediasource.SourceEventRelay
import mediautil.Diagnostics
import mediautil.Platform
import mediautil.ValueConsumer
import model.FrameSize
import playback.MediaItemRenderer
import playback.PlaybackSession
import player.PlayerCallbacks
import prefs.SettingsStore
import preview.PreviewRenderer
import render.BaseRenderer
import render.RenderController
import render.TextureRenderer
import reports.ReportSender
import results.ListResultHandler
import runtime.UploadContext
import runtime.UploadRuntime
import support.SharedHandle
import tracking.ConstraintState
import transport.UploadPriority
import work.WorkLauncher
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * taskType picks the branch in run. Any value outside 0 to 28 falls to the else branch, which
 * expects an ObjectHolder target and a k0_2 payload.
 */
class TaskRunner(val taskType: Int, val target: Any?, val payload: Any?) : Runnable {

    // The first argument is ignored.
    constructor(owner: Any?, taskType: Int, target: Any?, payload: Any?) : this(taskType, target, payload)

    /**
     * Used by tag 16 and must run with an EGL context current, because it captures that context
     * and hands it to the renderer's contextHolder. It creates framebuffers sized to the
     * renderer's width and height into the texture and framebuffer id arrays and installs a new
     * ShaderProgram. It then publishes the renderer to the controller and sets rendererChanged on
     * the frame clock's listener, cast to MakeupEngine.
     */
    private fun Pair() {
        val surfaceTextureListener = target as BaseRenderer
        val fragment = payload as RenderController
        val autoFitSurfaceTextureListener = surfaceTextureListener as TextureRenderer
        // The context is captured before any GL work so the same handle can be stored in
        // contextHolder below.
        val currentContext = EGL14.eglGetCurrentContext()
        val surfaceTextureTransformMatrix = autoFitSurfaceTextureListener.textureIds
        val expectedSurfaceTextureBounds = autoFitSurfaceTextureListener.frameBufferIds
        val horizontalControlPointDelta = autoFitSurfaceTextureListener.width
        val verticalControlPointDelta = autoFitSurfaceTextureListener.height
        // This fills textureIds and frameBufferIds in place. textureIds[0] is read below as the
        // texture given to the holder, so this call must come first.
        GlUtils.createFrameBuffers(horizontalControlPointDelta, verticalControlPointDelta, surfaceTextureTransformMatrix, expectedSurfaceTextureBounds)

        autoFitSurfaceTextureListener.program = ShaderProgram(0)
        val surfaceRotationUpdater = autoFitSurfaceTextureListener.contextHolder
        // With no holder there is nobody to hand the context to, and the whole handshake is
        // skipped.
        if (surfaceRotationUpdater != null) {
            val viewportUv = autoFitSurfaceTextureListener.surface
            val surfaceTexId = autoFitSurfaceTextureListener.textureIds[0]
            val surfaceInfoLock = surfaceRotationUpdater.lock
            // The handshake runs under the holder's lock and is skipped if the holder is already
            // released. It stores the context, texture and surface, sets ready, resets both
            // matrices to identity and wakes every waiter. It then blocks on the same lock until
            // another thread notifies it, and an interrupt ends that wait silently.
            synchronized(surfaceInfoLock) {
                    if (!surfaceRotationUpdater.released) {
                        surfaceRotationUpdater.eglContext = currentContext
                        surfaceRotationUpdater.textureId = surfaceTexId
                        surfaceRotationUpdater.surface = viewportUv
                        surfaceRotationUpdater.ready = true
                        Matrix.setIdentityM(surfaceRotationUpdater.transformMatrix, 0)
                        Matrix.setIdentityM(surfaceRotationUpdater.mvpMatrix, 0)
                        (surfaceRotationUpdater.lock as java.lang.Object).notifyAll()
                        // wait gives up the lock while blocked, which lets a woken thread read the
                        // fields just set before this thread continues.
                        try {
                            (surfaceRotationUpdater.lock as java.lang.Object).wait()
                        } catch (e: InterruptedException) {
                        }
                    }
            }
        }

        val cameraSkia = fragment.lock
        // activeRenderer is written under the controller's lock, so threads that read it under
        // that lock see the update.
        synchronized(cameraSkia) {
            fragment.activeRenderer = autoFitSurfaceTextureListener
        }

        fragment.frameClock.lastFrameTime = 0L
        val cameraMX = fragment.frameClock.listener as MakeupEngine

        // This is set last, after the new renderer is active and lastFrameTime is cleared.
        cameraMX.rendererChanged = true
    }

    override fun run() {
        when (taskType) {
            0 -> {
                // Tag 0 stamps a batch of views. When timestampTagKey is not -1, each view gets
                // System.nanoTime() under that key. When clearTagKey is not -1, that key's tag is
                // set to null. A value of -1 turns either step off. nanoTime is read per view, so
                // stamps within one batch can differ slightly.
                val view = target as TagStamper
                val screenStartAction = view.timestampTagKey
                val logStartAction = payload as Array<View>
                if (screenStartAction != -1) {
                    logStartAction.forEach { it.setTag(view.timestampTagKey, System.nanoTime()) }
                }
                if (view.clearTagKey != -1) {
                    for (childView in logStartAction) {
                        childView.setTag(view.clearTagKey, null)
                    }
                }
            }
            1 -> {
                // Tags 1, 2, 3 and 15 only forward payload to the target's single callback.
                val consumer = target as ValueConsumer
                consumer.accept(payload)
            }
            2 -> {
                val cardCallback = target as SourceEventRelay
                cardCallback.dispatch(payload as ListenerEvent)
            }
            3 -> {
                val adView = target as DrawableTarget
                val drawable = payload as Drawable
                DrawableTarget.applyDrawable(adView, drawable)
            }
            4 -> {
                // Tag 4 delivers a provider once, and the NOT_PROVIDED identity check makes a
                // second delivery throw IllegalStateException. Under the provider's own lock, the
                // pending handler is taken and cleared and the delegate is set. The handler's
                // onAvailable is called after the lock is released, so the callback runs outside
                // it.
                val frontendListener = target as SingleUseProvider
                val registratorReference = payload as ValueProvider
                if (frontendListener.delegate !== SingleUseProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                var previousRegistrator: DeferredCallback? = null

                synchronized(frontendListener) {
                    previousRegistrator = frontendListener.pendingHandler
                    frontendListener.pendingHandler = null
                    frontendListener.delegate = registratorReference
                }
                previousRegistrator!!.onAvailable(registratorReference)
            }
            5 -> {
                // Tag 5 queues the provider in pendingProviders while values is still null. Once
                // values exists, the provider's get() is called right away, inside the lock, and
                // its result is added.
                val appCheckTokenProvider = target as LazySetProvider
                val eventListener = payload as ValueProvider
                val deferredTokenListeners = appCheckTokenProvider
                synchronized(deferredTokenListeners) {
                    if (deferredTokenListeners.values == null) {
                        deferredTokenListeners.pendingProviders.add(eventListener)
                    } else {
                        deferredTokenListeners.values.add(eventListener.get())
                    }
                }
            }
            6 -> {
                val faceTracker = target as com.faceunity.core.faceunity.p_2
                // Tag 6 reads the PlaybackSession from the target's c field and gives the media
                // item to its item listener.
                val videoTrackProcessor = faceTracker.c as PlaybackSession

                val outputMediaItem = payload as q0_2

                videoTrackProcessor.itemListener.onMediaItem(outputMediaItem)
            }
            7 -> {
                val mediaItem = payload as q0_2
                val videoBackgroundRenderer = target as MediaItemRenderer

                videoBackgroundRenderer.render(mediaItem)
            }
            8 -> {
                val streamInformation = target as PlayerCallbacks
                val sdkLevel = Platform.apiLevel
                val streamSource = streamInformation.owner as androidx.media3.exoplayer.A_2

                val mediaItem = payload as q0_2
                // Tag 8 assigns the item to k1 before the z_2 wrapper of the item is passed with
                // code 25 to n.g, so anything that reads k1 during that call sees the new item.
                streamSource.a.k1 = mediaItem

                val mediaInfoList = androidx.media3.exoplayer.z_2(mediaItem)
                val eventHandler = streamSource.a.n
                val eventMessage = 25

                eventHandler.g(eventMessage, mediaInfoList)
            }
            9 -> {
                val dataSourceStatsLock = target as PlayerCallbacks
                val transferListener = payload as androidx.media3.exoplayer.f

                synchronized(transferListener) {
                }
                val dataSourceTracker = dataSourceStatsLock.owner as androidx.media3.exoplayer.A_2
                val sdkLevel = Platform.apiLevel
                val networkTransferManager = dataSourceTracker.a.t

                // Tag 9 builds the event time from the period the queue is currently reading, so
                // event 1020 and its EventInvoker, which carries the transfer listener, are tied
                // to that period.
                val statsRequest = networkTransferManager.eventTimeFor(
                    networkTransferManager.periodQueue.readingPeriod as PeriodId
                )

                networkTransferManager.sendEvent(
                    statsRequest,
                    1020,
                    EventInvoker(statsRequest, transferListener, 2)
                )
            }
            10 -> {
                // Tag 10 applies the stored thread priority, and the StrictMode policy if one is
                // set, to the current thread before running payload. Neither is restored
                // afterwards, so both stay in effect for later work on the same thread.
                val taskScheduler = target as ThreadSettings
                val requestedPriority = taskScheduler.priority
                android.os.Process.setThreadPriority(requestedPriority)
                val threadPolicy = taskScheduler.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                val operation = payload as Runnable
                operation.run()
            }
            11 -> {
                // Tag 11 completes the future held by the SharedHandle. A normal return goes to j
                // and any Exception goes to k. Throwables that are not Exceptions are not caught
                // and propagate out of run.
                val callableWrapper = target as Callable<*>
                val pendingResult = payload as SharedHandle
                val taskCompletionSource = pendingResult.future as SettableTaskFuture
                try {
                    val callableResult = callableWrapper.call()
                    taskCompletionSource.j(callableResult)
                } catch (exception: Exception) {
                    taskCompletionSource.k(exception)
                }
            }
            12 -> {
                // Tag 12 wraps the new SurfaceTexture in a Surface and stores both in g and h
                // first. Every player in a then gets the new Surface through o0. Only after that
                // are the previous texture and surface released, and on the first swap both are
                // null, so nothing is released.
                val surfaceHolder = target as SphericalSurfaceState
                val oldBufferListener = surfaceHolder.g
                val oldSurface = surfaceHolder.h
                val newBufferListener = payload as SurfaceTexture
                val sourceSurface = Surface(newBufferListener)
                surfaceHolder.g = newBufferListener
                surfaceHolder.h = sourceSurface

                // CopyOnWriteArrayList iterates over a snapshot, so players can be added or
                // removed while this loop runs.
                val mediaClientList = surfaceHolder.a as CopyOnWriteArrayList<androidx.media3.exoplayer.A_2>
                mediaClientList.forEach {
                    val mediaPresenter = it.a
                    mediaPresenter.o0(sourceSurface)
                }

                oldBufferListener?.release()
                oldSurface?.release()
            }
            13 -> {
                val inAppReportManager = target as PreviewRenderer
                val waitLock = payload as CountDownLatch
                // Tag 13 draws one frame only when frameInfo and its FrameSize are present, using
                // that width and height. finish and countDown run either way, so the waiting
                // thread is released even when nothing was drawn.
                val holder = inAppReportManager.frameInfo
                if (holder != null && holder.a as FrameSize? != null) {
                    inAppReportManager.drawer.drawTexture(inAppReportManager.textureId, inAppReportManager.mvpMatrix,
                        inAppReportManager.texMatrix, (inAppReportManager.frameInfo.a as FrameSize).width,
                        (inAppReportManager.frameInfo.a as FrameSize).height)
                }
                inAppReportManager.finish()
                waitLock.countDown()
            }
            14 -> {
                val mediaPath = target as String?
                val mediaLoadStrategy = payload as VideoPlayHelper
                // Tag 14 stops the current decoder, if any, when the path is null. Otherwise the
                // text after the last dot, upper-cased, selects a MediaFileType: "clip.mp4" looks
                // up "MP4". Types 31 to 35 take the bitmap branch and 21 to 26 go to the decoder.
                // Any other type, or a path with no dot, does nothing.
                if (mediaPath == null) {
                    val payloadExtractor = mediaLoadStrategy.decoder as VideoDecoder?
                    payloadExtractor?.stop()
                } else {
                    val typeMap = MediaFileTypes.typeMap
                    var dataEncoder = (mediaPath.lastIndexOf(".").takeIf { it >= 0 }?.let {
                        MediaFileTypes.typeMap[mediaPath.substring(it + 1).uppercase(Locale.getDefault())] as MediaFileType?
                    })
                    if (dataEncoder != null && dataEncoder.fileType in 31..35) {
                        // A null result logs an error and ends the task without touching the
                        // render session.
                        val image = P_2.m(1080, 1920, mediaPath)
                        if (image == null) {
                            Log.e("VideoPlayHelper", "图片加载异常。")
                            return
                        }
                        // The EXIF orientation becomes an angle of 90, 180 or 270 for the matching
                        // rotate values. Any other value, the -1 default for a missing tag, or an
                        // IOException while reading all give 0.
                        val angle = try {
                            val destinationSurfaces =
                                ExifInterface(mediaPath)
                            val orientation = destinationSurfaces.getAttributeInt(
                                "Orientation",
                                -1
                            )
                            when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                else -> 0
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            0
                        }
                        val angle2 = angle.toFloat()

                        val sourceWidth = image.width
                        val sourceHeight = image.height
                        val matrix = android.graphics.Matrix()
                        matrix.setRotate(angle2)
                        // With angle 0 the matrix is identity and createBitmap can hand back the
                        // source bitmap itself, which is why the source is recycled only when a
                        // different bitmap came back. For 90 or 270 the width and height swap:
                        // 1080x1920 becomes 1920x1080.
                        val rotatedImage: Bitmap = Bitmap.createBitmap(
                            image, 0, 0, sourceWidth, sourceHeight, matrix, false
                        )
                        if (rotatedImage != image) {
                            image.recycle()
                        }
                        // The array is sized from byteCount, so copyPixelsToBuffer fills it
                        // exactly with the raw pixels in the bitmap's own config.
                        val imageData = ByteArray(rotatedImage.byteCount)
                        val byteBuffer = ByteBuffer.wrap(imageData)
                        rotatedImage.copyPixelsToBuffer(byteBuffer)
                        rotatedImage.recycle()
                        // Only an ImageFrameSource input receives the pixels. With no session, or
                        // with another input type, the array is discarded.
                        val poseRender = mediaLoadStrategy.renderSession as RenderSession?
                        if (poseRender != null) {
                            val width = rotatedImage.width
                            val height = rotatedImage.height
                            val imageDataProducer = poseRender.inputSource
                            if (imageDataProducer is ImageFrameSource) {
                                imageDataProducer.setImage(imageData, width, height)
                            }
                        }
                    } else {
                        // The lookup repeats the one above and gives the same type for the same
                        // path.
                        dataEncoder = (mediaPath.lastIndexOf(".")
                            .takeIf { it >= 0 }
                            ?.let { MediaFileTypes.typeMap[mediaPath.substring(it + 1).uppercase(Locale.getDefault())] as MediaFileType? })

                        if (dataEncoder != null && dataEncoder.fileType in 21..26) {
                            // Any running decode is stopped first. The new path is then set, and a
                            // DecoderTask with 1 is posted to the decoder's handler, so the start
                            // runs on that handler's thread.
                            val mediaStreamPlayer = mediaLoadStrategy.decoder as VideoDecoder?
                            mediaStreamPlayer?.stop()

                            val player2 = mediaLoadStrategy.decoder as VideoDecoder?
                            if (player2 != null) {
                                Log.d("KIT_VideoDecoder", "start: ")
                                player2.path = mediaPath
                                val h = player2.handler
                                h.post(DecoderTask(player2, 1))
                            }
                        }
                    }
                }
            }
            15 -> {
                val fontRequestCallback = target as TypefaceCallback
                val loadedTypeface = payload as Typeface
                fontRequestCallback.deliver(loadedTypeface)
            }

            16 -> {
                Pair()
            }
            17 -> {
                val launcherCache = target as SettingsStore
                val firebaseInstances = payload as String
                // Tag 17 stores false under the key given in payload.
                launcherCache.put(firebaseInstances, false)
            }
            18 -> {
                val eventListener = target as ListRequest
                // Tag 18 hands the request's key and the payload list to the request's receiver.
                val event = eventListener.receiver as ListResultHandler
                event.onResult(eventListener.key as String, payload as List<String>)
            }
            19 -> {
                val workerFactory = target as WorkLauncher
                payload as androidx.work.impl.k_2
                val workDao = workerFactory.scheduler as androidx.work.impl.model.l_2
                workDao.t(payload, 3)
            }
            20 -> {
                val latch = target as CountDownLatch
                var retVal: Double
                // Tag 20 reads two GL strings, so it needs a current GL context on this thread.
                // Vendor "Qualcomm" scores the renderer with GpuLevelTable(1) and "ARM" with
                // MaliGpuTable. Any other vendor, null included, uses GpuLevelTable(0). The score
                // goes into payload[0] for the thread waiting on the latch.
                val glRenderer = GLES20.glGetString(7937)
                val glVendor = GLES20.glGetString(7936)
                Log.d("DeviceLevelUtils", "glRenderer: $glRenderer,glVendor: $glVendor")
                retVal = when (glVendor) {
                    "Qualcomm" -> GpuLevelTable(1).score(glRenderer)
                    "ARM" -> MaliGpuTable().score(glRenderer)
                    else -> GpuLevelTable(0).score(glRenderer)
                }
                (payload as DoubleArray)[0] = retVal
                // The latch is released once the score is stored in payload[0].
                latch.countDown()
            }
            21 -> {
                val constraintControllers = target as List<androidx.work.impl.constraints.controllers.b_2>
                val trackerState = payload as ConstraintState
                // Tag 21 pushes the tracker's current value to each controller in list order.
                constraintControllers.forEach { it.a(trackerState.currentValue) }
            }
            22 -> {
                val serializer = target as ReportSender
                try {
                    // Tag 22 uploads the context's copy at HIGHEST priority with 1. Any Exception
                    // on the way is dropped, so the latch below is still counted down and a
                    // waiting thread is released even when the upload fails.
                    val strippingTypeRef = serializer.transport.value as UploadContext
                    val classInfo = strippingTypeRef.withPriority(UploadPriority.HIGHEST)
                    UploadRuntime.getInstance().uploader.upload(classInfo, 1)
                } catch (strippingException: Exception) {
                }
                val waitLock = payload as CountDownLatch
                waitLock.countDown()
            }
            23 -> {
                val inputLayout = target as InputLayout
                val layoutView: TextView = inputLayout.inputView
                val replacementText = payload as String
                // Tag 23 replaces the text and then puts the cursor at its end. For "1234" the
                // selection ends at 4.
                layoutView.text = replacementText
                inputLayout.inputView.setSelection(replacementText.length)
            }
            24 -> {
                val externalCallback = payload as Runnable
                val dialogController = target as androidx.appcompat.app.o_2
                // Tag 24 calls a() on the target in finally, so it runs even when the callback
                // throws. That exception then continues out of run.
                try {
                    externalCallback.run()
                } finally {
                    dialogController.a()
                }
            }
            25 -> {
                val listener = target as View
                val rect = payload as Rect
                w0_2.j(listener, rect)
            }
            26 -> {
                val dialogController = target as androidx.fragment.app.n_2
                val sharedTransitionController = payload as ViewGroup
                // Tag 26 walks the entries in c. For each entry whose fragment currently has a
                // view, it calls applyState with that view and the payload container. Fragments
                // with no view are skipped.
                val shadowHostContainer = dialogController.c as ArrayList<androidx.fragment.app.o_2>
                shadowHostContainer.forEach { helper ->
                    val controller = helper.b as A0_2
                    val parentView = (controller.c as androidx.fragment.app.Fragment).view
                    if (parentView != null) {
                        controller.a.applyState(parentView, sharedTransitionController)
                    }
                }
            }
            27 -> {
                val rendererManager = target as androidx.media3.exoplayer.D_2
                val messageFilter = payload as androidx.media3.exoplayer.G_2
                // Tag 27 decreases Z by b, and the rest of the branch runs only when the result is
                // 0. With Z at 3 and b at 1, Z becomes 2 and only the optional O0/P0 update below
                // happens.
                rendererManager.Z -= messageFilter.b
                val rendererCallback = rendererManager.Z

                // When c is set, d is kept in O0 and P0 is set to true. Both persist across calls
                // until a call brings Z to 0, and that call uses them and then clears P0.
                if (messageFilter.c) {
                    rendererManager.O0 = messageFilter.d
                    rendererManager.P0 = true
                }
                if (rendererCallback == 0) {
                    val instanceReference = messageFilter.e as androidx.media3.exoplayer.b0_2
                    val request = instanceReference.a
                    // When m1.a.p() is false and request.p() is true, n1 and o1 are reset to -1
                    // and 0.
                    if (!rendererManager.m1.a.p() && request.p()) {
                        rendererManager.n1 = -1
                        rendererManager.o1 = 0L
                    }
                    if (!request.p()) {
                        var activeMediaPeriodCount = 0
                        val bindingHandle = request as f0_2
                        val sourceHandle = (bindingHandle).h
                        // The array from h must match q in length, which checkState verifies. Each
                        // element i is then stored into q[i].b, in order.
                        val sourceItems = Arrays.asList(*sourceHandle).also {
                            Diagnostics.checkState(it.size == rendererManager.q.size)
                        }
                        sourceItems.forEach { sourceItem ->
                            val sourceInfoHolder =
                                rendererManager.q[activeMediaPeriodCount] as androidx.media3.exoplayer.C_2
                            sourceInfoHolder.b = sourceItem as b0_2
                            ++activeMediaPeriodCount
                        }
                    }
                    // With P0 unset, there is no discontinuity and the unset position is used.
                    // With P0 set and b and d equal to m1's, there is again no discontinuity and
                    // the position stays unset. Otherwise there is a discontinuity at d, plus the
                    // period's e when request.p() is false and b is not an ad.
                    var positionDiscontinuity = true
                    val resolvedEventPositionUs: Long
                    if (rendererManager.P0) {
                        if (instanceReference.b == rendererManager.m1.b && instanceReference.d == rendererManager.m1.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!request.p() && !instanceReference.b.isAd()) {
                                resolvedEventPositionUs = run {
                                    val mediaPeriodId = instanceReference.b
                                    val mediaPeriodPositionUs = instanceReference.d
                                    val period: Z = rendererManager.p
                                    // g fills the shared period object p for the period uid, and
                                    // its e is added to d. For example, d 2000 and e 500 give
                                    // 2500.
                                    request.g(mediaPeriodId.periodUid, period)
                                    return@run mediaPeriodPositionUs + period.e
                                }
                            } else {
                                resolvedEventPositionUs = instanceReference.d
                            }
                        } else {
                            // Position not set.
                            resolvedEventPositionUs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        resolvedEventPositionUs = -9223372036854775807L
                    }
                    // P0 is cleared before r0, so this call alone consumes the stored O0.
                    rendererManager.P0 = false

                    rendererManager.r0(
                            instanceReference,
                            1,
                            positionDiscontinuity,
                            rendererManager.O0,
                            resolvedEventPositionUs,
                            -1,
                            false)
                }
            }

            28 -> {
                // Tag 28 calls message.a.d with c and d, and calls a(true) in finally so it runs
                // even when delivery throws. An n_2 thrown from either call is logged and rethrown
                // wrapped in RuntimeException. Other throwables pass through unwrapped.
                val message = payload as e0_2
                target as androidx.media3.exoplayer.J
                try {
                    synchronized(message) {
                    }
                    try {
                        message.a.d(message.c, message.d)
                    } finally {
                        message.a(true)
                    }
                } catch (throwable: androidx.media3.exoplayer.n_2) {
                    Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", throwable)
                    throw RuntimeException(throwable)
                }
            }
            else -> {
                // Any other tag wraps the holder and payload in an ExportTask and passes it with
                // -1 to g on the holder's value.
                val amcClient = target as ObjectHolder
                val memberId = payload as k0_2
                val dataToSend = ExportTask(amcClient, memberId)
                val amcClientMX = amcClient.value as Zl
                val action = -1

                amcClientMX.g(action, dataToSend)
            }
        }
    }
}
