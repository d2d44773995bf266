/*
 * Runs one deferred action chosen by the integer kind. Each branch casts the untyped receiver,
 * argument and extra to the types it needs and forwards them to the matching component: media3
 * player and transformer objects, fragment view transitions, WorkManager execution results, future
 * completers, sticker selection, emoji font loading, Retrofit callbacks, XML config sync, surface
 * sync, metric dispatch and personalization logging. Nothing is stored between runs, and all state
 * lives in the objects passed in. A caller must therefore supply the exact types a kind expects,
 * or run fails with a ClassCastException. Any kind outside 0 to 21 falls to the personalization
 * branch.
 */
package app.dispatch3

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.MediaItemInfo
import android.os.Bundle
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.A0_2
import androidx.fragment.app.p0_2
import androidx.media3.common.Z
import androidx.media3.common.k0_2
import androidx.media3.exoplayer.S_2
import androidx.media3.exoplayer.X_2
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.W_2
import androidx.media3.transformer.b0_2
import androidx.media3.transformer.l0_2
import androidx.media3.transformer.m0_2
import androidx.media3.transformer.r0_2
import androidx.work.impl.K_2
import androidx.work.impl.model.generationalId

import app.sticker.GenericSticker
import app.sticker.SelectedSticker
import app.sticker.adapter.StickerAdapter2
import app.support.DataHolder
import callbacks.SyncCallback
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragment
import com.google.common.collect.ImmutableList
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import configdata.ConfigValues
import fenvaro.iab.lib.vip.SurfaceSyncHelper
import emoji.EmojiLoadCallback
import eventlog.EventLogger
import eventlog.EventLoggerImpl
import fontloader.ExecutorCallback
import fontloader.FontLoader
import fontrequest.FontConfigFactory
import functions.Producer
import inject.LazyProvider
import mediacompat.EditingEventCompat
import perfdata.AppState
import perfdata.CategoryAdapter
import perfdata.EventMetric
import perfdata.MetricRecord
import perfdata.SampleMetric
import perfdispatch.MetricDispatcher
import personalization.AssignmentLogger
import progress.ProgressState
import promo.ads.banner.LoadData
import promo.ads.banner.PeriodId
import render.EglCore
import shared.PlaybackEventCollector
import shared.SurfaceControlCompat
import surfacesync.SyncGroupFactory
import tracking.PeriodQueueTracker
import util.Checks
import util.DeferredTask
import xmlsync.ConfigSyncTask
import xmlsync.SyncListener
import xmlsync.XmlSyncListener
import xmlsync.XmlSyncTask

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Runnable that performs one of several deferred actions, selected by [kind].
 */
class DispatchTask(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?,
    val extra: Any?
) : Runnable {
    /**
     * Fixes kind to 8 and stores the producer as a Lambda, so run treats the AtomicBoolean as a
     * skip flag and the completer as the target of the producer's result.
     */
    constructor(receiver: AtomicBoolean, argument: CallbackToFutureAdapter.Completer<Any?>, extra: Producer) :
        this(receiver, 8, argument, extra as kotlin.jvm.internal.Lambda<*>)

    /**
     * Each branch does its own casts, so a mismatched type surfaces only here, at run time. The
     * last branch can return early from run.
     */
    override fun run() {
        // Default for the reschedule flag in kind 9; it stays true whenever the future throws.
        val z1 = true
        when (kind) {
            // Kind 0: the receiver's current format must be non-null, since checkNotNull throws
            // otherwise; it is paired with the k0_2 value from extra and posted to the sink in
            // argument.
            0 -> {
                val receiver0 = receiver as FormatSource
                val format = receiver0.format
                Checks.checkNotNull(format)
                val value = extra as k0_2?
                val update = FormatUpdate(value, format)
                val succ = argument as FormatUpdateSink
                succ.post(update)
            }
            1 -> {
                // Kind 1: ends the view's transition on the parent first, then calls c on the A0_2
                // reached through container.c.b.
                val receiver1 = receiver as ViewGroup
                val container = extra as androidx.fragment.app.e_2
                receiver1.endViewTransition(argument as View?)
                (container.c.b as A0_2).c(container)
            }
            2 -> {
                val oldF = (receiver as A0_2).c
                val newF = (argument as A0_2).c
                p0_2.a
            }
            3 -> {
                // Kind 3: rebuilds the tracker's queue from the builder. With an empty list, the
                // first and pending period ids keep their old values. The current period id is
                // computed only while it is still null, so an existing one is not overwritten
                // here, and refresh runs in every case.
                val receiver2 = receiver as S_2
                val all0 = (argument as ImmutableList.Builder<*>).build()
                val e2 = receiver2.j as PlaybackEventCollector
                val gActivity = e2.player
                val v11 = e2.queueTracker
                v11.queue = ImmutableList.copyOf(all0)
                if (all0.isNotEmpty()) {
                    v11.firstPeriodId = all0[0] as PeriodId?
                    v11.pendingPeriodId = extra as PeriodId
                }
                if (v11.currentPeriodId == null) {
                    v11.currentPeriodId = PeriodQueueTracker.findCurrentPeriodId(
                        gActivity,
                        v11.queue as ImmutableList<*>?,
                        v11.firstPeriodId as PeriodId?,
                        v11.period as Z?
                    )
                }
                v11.refresh(gActivity.S())
            }
            4 -> {
                // Kind 4: unpacks the Pair into its Int and period id and forwards them, with the
                // load data from extra, to notifyEvent.
                val listener = (receiver as X_2).b.i as PlaybackEventCollector
                val pair = argument as Pair<*, *>
                listener.notifyEvent(pair.first as Int?, pair.second as PeriodId?, extra as LoadData?)
            }
            // Kind 5: forwards the bitmap and its format unchanged to the nested X_2.
            5 -> {
                ((receiver as W_2).b as androidx.media3.transformer.X_2)
                    .b(argument as Bitmap?, extra as androidx.media3.common.Format?)
            }
            6 -> {
                // Kind 6: finishes an export that failed with the ExportException in extra. Error
                // code 7003 while v holds 1 to 6 restarts instead of ending; every other case
                // records the error and ends.
                val receiver3 = receiver as r0_2
                val all1 = (argument as ImmutableList.Builder<*>).build()
                val mediaItem = receiver3.d
                // Mime types come from the receiver's media item. A null value leaves the one
                // already held in p untouched further down.
                val audioMimeType = mediaItem.c as String?
                val videoMimeType = mediaItem.d as String?
                val transformerInternal = receiver3.e.b as m0_2
                val error = extra as ExportException
                // Example: code 7003 with v = 3 takes the restart path; code 7003 with v = 0, or
                // any other code, takes the ended path.
                if (error.errorCode == 7003) {
                    val currentState = transformerInternal.v
                    if (currentState == 5 || currentState == 6 || currentState == 1 ||
                            currentState == 2 || currentState == 3 || currentState == 4) {
                        // Restart path: clears s and r, calls m on p and sets its l to 6, resets v
                        // to 0, then calls f again with a new b0_2 built from u. requireNonNull
                        // makes a null u throw NullPointerException here.
                        transformerInternal.s = null
                        transformerInternal.r = null
                        val cropResume = transformerInternal.p
                        cropResume.m()
                        cropResume.l = 6
                        transformerInternal.v = 0
                        transformerInternal.f(
                            transformerInternal.t,
                            b0_2(
                                Objects.requireNonNull(transformerInternal.u),
                                transformerInternal.j,
                                transformerInternal.o,
                                0,
                                null
                            ),
                            transformerInternal.o,
                            0
                        )
                    } else {
                        (transformerInternal.p.n as ImmutableList.Builder<Any?>).addAll(all1)
                        // Ended path: appends the collected items, keeps existing mime types
                        // unless new ones are known, stores the error, calls e, then builds the
                        // ended result from p.
                        val editingData = transformerInternal.p
                        if (audioMimeType != null) {
                            editingData.a = audioMimeType
                        }
                        if (videoMimeType != null) {
                            editingData.d = videoMimeType
                        }
                        editingData.q = error
                        transformerInternal.e()
                        val endedResult = editingData.k()
                        val r = l0_2(transformerInternal, endedResult, error)
                        // The l0_2 result goes to f.e with -1 and then f.d runs, before metrics
                        // reporting and whether or not it happens.
                        val pushFlag = transformerInternal.f
                        pushFlag.e(-1, r)
                        pushFlag.d()
                        // Metrics are reported only when b() is true. Progress is attached only
                        // when d returns 2 and fills resultHolder; otherwise historyOffset stays
                        // -1 and no progress is set.
                        if (transformerInternal.b()) {
                            val resultHolder = ProgressState(false)
                            var historyOffset = -1
                            if (transformerInternal.d(resultHolder) == 2) {
                                historyOffset = resultHolder.value
                            }
                            val collector = transformerInternal.w
                            val builder = collector.a(3)
                            val codeMap = androidx.media3.transformer.C_2.d
                            // Error codes missing from the map are reported as 1.
                            val paramsb = builder.setErrorCode(codeMap.get(error.errorCode, 1))
                            if (historyOffset != -1) {
                                EditingEventCompat.setProgress(paramsb, historyOffset)
                            }
                            // Each input media item from the ended result is added to the event,
                            // followed by the output info.
                            val mediaItemInfos = androidx.media3.transformer.C_2.c(endedResult.q)
                            for (i in 0 until mediaItemInfos.size) {
                                val info = mediaItemInfos.get(i) as MediaItemInfo
                                EditingEventCompat.addInputItem(paramsb, info)
                            }
                            val sourcePixelStats = androidx.media3.transformer.C_2.d(endedResult)
                            EditingEventCompat.setOutputInfo(paramsb, sourcePixelStats)
                            val endedEvent = paramsb.build()
                            val reporter = collector.c
                            // The reporter's b flag is checked, then set after reporting, so
                            // reportEditingEndedEvent runs at most once per reporter, and never
                            // when it has no session.
                            if (!reporter.b) {
                                val editingSession = reporter.a
                                if (editingSession != null) {
                                    editingSession.reportEditingEndedEvent(endedEvent)
                                    reporter.b = true
                                }
                            }
                            // A failure to close is logged and swallowed, so the reset of v and r
                            // below still runs.
                            try {
                                reporter.close()
                            } catch (ex: Exception) {
                                Checks.log(
                                    "EditingMetricsCollector",
                                    "error while closing the metrics reporter",
                                    ex
                                )
                            }
                        }
                        // On normal completion this path leaves v at 0 and r null.
                        transformerInternal.v = 0
                        transformerInternal.r = null
                    }
                } else {
                    (transformerInternal.p.n as ImmutableList.Builder<Any?>).addAll(all1)
                    // Any error code other than 7003 ends the export with the same steps as the
                    // ended path above: append items, merge mime types, store the error, push the
                    // result through f, report metrics when b() is true.
                    val editingData = transformerInternal.p
                    if (audioMimeType != null) {
                        editingData.a = audioMimeType
                    }
                    if (videoMimeType != null) {
                        editingData.d = videoMimeType
                    }
                    editingData.q = error
                    transformerInternal.e()
                    val endedResult = editingData.k()
                    val r = l0_2(transformerInternal, endedResult, error)
                    val pushFlag = transformerInternal.f
                    pushFlag.e(-1, r)
                    pushFlag.d()
                    if (transformerInternal.b()) {
                        val resultHolder = ProgressState(false)
                        var historyOffset = -1
                        if (transformerInternal.d(resultHolder) == 2) {
                            historyOffset = resultHolder.value
                        }
                        val collector = transformerInternal.w
                        val builder = collector.a(3)
                        val codeMap = androidx.media3.transformer.C_2.d
                        val paramsb = builder.setErrorCode(codeMap.get(error.errorCode, 1))
                        if (historyOffset != -1) {
                            EditingEventCompat.setProgress(paramsb, historyOffset)
                        }
                        val mediaItemInfos = androidx.media3.transformer.C_2.c(endedResult.q)
                        for (i in 0 until mediaItemInfos.size) {
                            val info = mediaItemInfos.get(i) as MediaItemInfo
                            EditingEventCompat.addInputItem(paramsb, info)
                        }
                        val sourcePixelStats = androidx.media3.transformer.C_2.d(endedResult)
                        EditingEventCompat.setOutputInfo(paramsb, sourcePixelStats)
                        val endedEvent = paramsb.build()
                        val reporter = collector.c
                        if (!reporter.b) {
                            val editingSession = reporter.a
                            if (editingSession != null) {
                                editingSession.reportEditingEndedEvent(endedEvent)
                                reporter.b = true
                            }
                        }
                        try {
                            reporter.close()
                        } catch (ex: Exception) {
                            Checks.log(
                                "EditingMetricsCollector",
                                "error while closing the metrics reporter",
                                ex
                            )
                        }
                    }
                    // As on the other ended path, v returns to 0 and r is cleared after reporting.
                    transformerInternal.v = 0
                    transformerInternal.r = null
                }
            }
            7 -> {
                // Kind 7: runs the producer only while the AtomicBoolean is false, and its result
                // or any thrown Throwable completes the future. When the flag is already true, the
                // completer is not touched here.
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val callback = extra as Producer
                if (!(receiver as AtomicBoolean).get()) {
                    try {
                        val result = callback.invoke()
                        completer.set(result)
                    } catch (throwable: Throwable) {
                        completer.setException(throwable)
                    }
                }
            }
            8 -> {
                // Kind 8, built by the secondary constructor, behaves like kind 7 but casts the
                // stored Lambda back to Producer before calling it.
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val callback = extra as kotlin.jvm.internal.Lambda<*>
                if (!(receiver as AtomicBoolean).get()) {
                    try {
                        val result = (callback as Producer).invoke()
                        completer.set(result)
                    } catch (throwable: Throwable) {
                        completer.setException(throwable)
                    }
                }
            }
            9 -> {
                // Kind 9: reads the Boolean from the finished future, and an interruption or a
                // failed computation counts as true. The rest runs under k's lock, so the lookup,
                // the conditional b call and the listener calls do not interleave with other code
                // holding that lock.
                val receiver8 = receiver as androidx.work.impl.f
                val runnable = argument as androidx.concurrent.futures.m_2
                val slot = extra as K_2
                var execution = z1
                try {
                    execution = runnable.b.get() as Boolean
                } catch (ex: InterruptedException) {
                    execution = true
                } catch (ex: ExecutionException) {
                    execution = true
                }
                synchronized(receiver8.k) {
                    val id = slot.a.generationalId()
                    val workId = id.workSpecId
                    // b(workId) runs only when c(workId) returns this exact slot object (===), not
                    // merely an equal one.
                    if (receiver8.c(workId) === slot) {
                        receiver8.b(workId)
                    }
                    androidx.work.Logger.get().debug(
                        androidx.work.impl.f.l,
                        "${androidx.work.impl.f::class.java.simpleName} $workId executed; reschedule = $execution"
                    )
                    // Every listener gets the generational id and the reschedule flag, whether or
                    // not b ran.
                    val listeners = receiver8.j as List<androidx.work.impl.ExecutionListener>
                    for (listener in listeners) {
                        listener.onExecuted(id, execution)
                    }
                }
            }
            // Kind 10: forwards both values to h on the f held in the receiver's b.
            10 -> {
                ((receiver as androidx.work.impl.model.l_2).b as androidx.work.impl.f).h(
                    argument as androidx.work.impl.k_2?,
                    extra as EglCore?
                )
            }
            11 -> {
                // Kind 11: marks the category as loaded and, if a selection was waiting, applies
                // it once. The pending flag is cleared first, so later runs do nothing even when
                // no sticker matched.
                val receiver11 = receiver as StickerFragment
                receiver11.isCategoryLoaded = true
                if (receiver11.hasPendingSelection) {
                    receiver11.hasPendingSelection = false
                    val value = (receiver11.viewModel.selection as kotlinx.coroutines.flow.StateFlow<*>)
                        .value as SelectedSticker?
                    value?.let { selected ->
                        if (selected is GenericSticker) {
                            val category = argument as StickerCategory
                            // The selection is applied only when the loaded category is "hot",
                            // "latest" or the sticker's own category. For example, a sticker from
                            // "cats" is selected when "latest" loads, but not when "dogs" loads.
                            if (category.name == "hot" || category.name == "latest" || category.name == selected.categoryName) {
                                val stickerValue = selected as GenericSticker
                                StickerFragment.selectBundle(receiver11, stickerValue.bundleName)
                                val adapter = extra as StickerAdapter2
                                adapter.setSelectedItem(stickerValue)
                            }
                        }
                    }
                }
            }
            12 -> {
                // Kind 12: resolves a font config from manager.a. When none exists, the
                // RuntimeException thrown below is caught like any other failure.
                val manager = receiver as com.google.android.play.core.appupdate.f
                val bootAction = argument as EmojiLoadCallback
                val callbackLog = extra as ThreadPoolExecutor
                try {
                    var root = FontConfigFactory.create(manager.a)
                    if (root == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val guard = root.loader
                    val fontLoader = guard as FontLoader
                    // The executor from extra is installed under the loader's lock before load is
                    // called.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = callbackLog
                    }
                    val wrapper = ExecutorCallback(bootAction, callbackLog)
                    root.loader.load(wrapper)
                } catch (throwable: Throwable) {
                    bootAction.onLoadFailed(throwable)
                    callbackLog.shutdown()
                }
            }
            13 -> {
                // Kind 13: forwards the path and load listener to PAGView.a.
                PAGView.a(receiver as PAGView, argument as String?, extra as PAGFile.LoadListener?)
            }
            14 -> {
                val call = (receiver as androidx.work.impl.model.c_2).b as retrofit2.Call<Any?>
                val callback = argument as retrofit2.Callback<Any?>
                // When the call was canceled, the callback gets an IOException "Canceled" instead
                // of the response.
                if (call.isCanceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, extra as retrofit2.Response<Any?>)
                }
            }
            15 -> {
                // Kind 15: reports the Throwable in extra as a failure of the same call, without
                // the cancel check of kind 14.
                val call = (receiver as androidx.work.impl.model.c_2).b as retrofit2.Call<Any?>
                (argument as retrofit2.Callback<Any?>).onFailure(call, extra as Throwable)
            }
            16 -> {
                // Kind 16: when h is false, parses gift.xml, dialog.xml and EQ.xml under path with
                // DataHolder modes 1, 0 and 2, keeping the first two results in m and n. One
                // exception, such as a missing file, skips the remaining files and is only
                // printed.
                val flg = com.bumptech.glide.e_2.h
                val path = receiver as String
                var tool = argument as Application
                if (!flg) {
                    try {
                        var file = File("$path/gift.xml")
                        val button: InputStream = FileInputStream(file)
                        com.bumptech.glide.e_2.m = button.use { DataHolder(
                            tool.applicationContext,
                            1
                        )
                            .parseXml(it) }
                        button.close()
                        file = File("$path/dialog.xml")
                        val openSourceEnabled: InputStream = FileInputStream(file)
                        com.bumptech.glide.e_2.n = openSourceEnabled.use { DataHolder(
                            tool.applicationContext,
                            0
                        )
                            .parseXml(it) }
                        openSourceEnabled.close()
                        file = File("$path/EQ.xml")
                        val metricsFile: InputStream = FileInputStream(file)
                        metricsFile.use { DataHolder(
                            tool.applicationContext,
                            2
                        )
                            .parseXml(it) }
                        metricsFile.close()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }

                // The three sync tasks start whether local parsing ran, failed or was skipped, and
                // each runs on its own new cached thread pool.
                val loader = ConfigSyncTask(
                    tool,
                    path,
                    com.bumptech.glide.e_2.e,
                    extra as SyncListener?
                )
                val bg = XmlSyncTask(
                    tool,
                    path,
                    com.bumptech.glide.e_2.e,
                    "/dialog.xml",
                    0,
                    XmlSyncListener(0)
                )
                val proxyApp = XmlSyncTask(
                    tool,
                    path,
                    com.bumptech.glide.e_2.e,
                    "/EQ.xml",
                    2,
                    XmlSyncListener(1)
                )
                val packageLabel = Executors.newCachedThreadPool()
                val extra0 = arrayOfNulls<String>(1)
                // Each task gets one URL built from e_2.b: the config task appends d, the dialog
                // task appends V3, g and /DialogApp.xml, and the EQ task appends V3/EQ.xml.
                extra0[0] = com.bumptech.glide.e_2.b + com.bumptech.glide.e_2.d
                loader.executeOnExecutor(packageLabel, *extra0)
                val bgDelegate = Executors.newCachedThreadPool()
                val extra1 = arrayOfNulls<String>(1)
                extra1[0] = "${com.bumptech.glide.e_2.b}V3${com.bumptech.glide.e_2.g}/DialogApp.xml"
                bg.executeOnExecutor(bgDelegate, *extra1)
                val thumbLoader = Executors.newCachedThreadPool()
                val extra2 = arrayOfNulls<String>(1)
                extra2[0] = "${com.bumptech.glide.e_2.b}V3/EQ.xml"
                proxyApp.executeOnExecutor(thumbLoader, *extra2)
            }
            17 -> {
                // Kind 17: forwards the context and session to SessionManager.c.
                SessionManager.c(receiver as SessionManager, argument as Context?, extra as PerfSession?)
            }
            18 -> {
                // Kind 18: acts only when the SurfaceView's root surface control is non-null. A
                // new sync group is stored on the receiver, the surface is added (checkState
                // throws if add returns false), the deferred task runs, and the transaction is
                // applied last. With a null control nothing runs, including the deferred task.
                val receiver18 = receiver as SurfaceSyncHelper
                val surface = (argument as SurfaceView).rootSurfaceControl
                if (surface != null) {
                    val sharedControl = SyncGroupFactory.create()
                    receiver18.syncGroup = sharedControl
                    Checks.checkState(sharedControl.add(surface, SyncCallback(1)))
                    (extra as DeferredTask).run()
                    SurfaceControlCompat.applyTransaction(surface, androidx.core.view.b0_2.h())
                }
            }
            19 -> {
                // Kinds 19 to 21 differ only in which field of the new MetricRecord they set.
                // ensureMutable is called before writing through instance, and the builder, not a
                // built record, goes to dispatch with the AppState.
                val rework: MetricDispatcher = receiver as MetricDispatcher
                val tab0 = MetricRecord.newBuilder()
                tab0.ensureMutable()
                MetricRecord.setEventMetric(tab0.instance as MetricRecord, argument as EventMetric?)
                rework.dispatch(tab0, extra as AppState?)
            }
            20 -> {
                // Same as kind 19, with a CategoryAdapter instead of an EventMetric.
                val exteviewComplete: MetricDispatcher = receiver as MetricDispatcher
                val tab1 = MetricRecord.newBuilder()
                tab1.ensureMutable()
                MetricRecord.setCategoryAdapter(tab1.instance as MetricRecord, argument as CategoryAdapter?)
                exteviewComplete.dispatch(tab1, extra as AppState?)
            }
            21 -> {
                val txtProxy: MetricDispatcher = receiver as MetricDispatcher
                val tab = MetricRecord.newBuilder()
                tab.ensureMutable()
                MetricRecord.setSampleMetric(tab.instance as MetricRecord, argument as SampleMetric?)
                txtProxy.dispatch(tab, extra as AppState?)
            }
            else -> {
                // Default branch: logs a personalization assignment for the key in argument. It
                // does so only when an event logger is available and both the metadata and configs
                // JSON hold at least one entry.
                val listener = receiver as AssignmentLogger
                val location = argument as String
                val mapping = extra as ConfigValues
                val parsedId = listener.state
                val analytics = (parsedId.analyticsProvider as LazyProvider).get() as EventLogger?
                if (analytics != null) {
                    val experimentsData = mapping.personalizationMetadata
                    if (experimentsData.length() >= 1) {
                        val armData = mapping.configs
                        if (armData.length() >= 1) {
                            val experimentId = experimentsData.optJSONObject(location)
                            if (experimentId != null) {
                                // A missing or empty choiceId logs nothing.
                                val identifier = experimentId.optString("choiceId")
                                if (!identifier.isEmpty()) {
                                    // The cached choice id is compared and replaced under the
                                    // map's lock, so each new choice is logged once. With
                                    // choiceIds["k"] = "c1", a choiceId of "c1" returns from run,
                                    // while "c2" is stored and logged.
                                    synchronized(parsedId.choiceIds) {
                                        if (identifier == (parsedId.choiceIds as Map<*, *>)[location]) {
                                            return
                                        }
                                        (parsedId.choiceIds as MutableMap<String, String>)[location] = identifier
                                    }
                                    // Two events follow. The first is the assignment with the arm
                                    // value from configs and armIndex defaulting to -1; the second
                                    // is _fpc carrying the choice id.
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", location)
                                    bundle.putString("arm_value", armData.optString(location))
                                    bundle.putString("personalization_id", experimentId.optString("personalizationId"))
                                    bundle.putInt("arm_index", experimentId.optInt("armIndex", -1))
                                    bundle.putString("group", experimentId.optString("group"))
                                    val logger = analytics as EventLoggerImpl
                                    logger.logEvent("fp", "personalization_assignment", bundle)
                                    val experiment = Bundle()
                                    experiment.putString("_fpid", identifier)
                                    logger.logEvent("fp", "_fpc", experiment)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
