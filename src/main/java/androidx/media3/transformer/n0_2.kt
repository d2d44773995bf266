/*
 * A Runnable that carries out one of many unrelated small actions, chosen by the integer type
 * given to its constructor. Each branch casts target and payload to the types it expects, so the
 * creator must pair the type with matching objects or run will throw ClassCastException. No state
 * is kept between calls and no branch depends on another; shared effects happen only through the
 * objects passed in. Branches cover an export state machine, work and listener callbacks, UI
 * refreshes, error forwarding, lazy system-service setup and network-type detection.
 */
package androidx.media3.transformer

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlUtil
import android.os.ConditionVariable
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.RecyclerView

import audio.AudioHolder
import com.fenvaro.camera.makeup.cam.subfragments.MakeupColorFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupEffectFragment
import com.fenvaro.lib.photos.editor.view.EditorPanel
import com.fenvaro.photos.gallery.common.lib.ui.detail.InputDialog
import com.fenvaro.photos.gallery.common.lib.ui.view.MediaTitleView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.promotion.ads.helper.AdsActivityHelper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.fn
import com.google.common.collect.S0_2
import com.google.firebase.perf.metrics.AppStartTrace
import dates.DateFormatter
import model.DownloadItem
import app.filter2.FilterDefaultIntensity
import app.filter2.FilterWithIntensity
import app.gl.GlFrameProcessor
import holder.BindingViewHolder
import items.ListItem
import kotlinx.coroutines.flow.MutableStateFlow
import metrics.Metric
import metrics.MetricBuilder
import metrics.ProcessState
import muxer.InputReader
import muxer.SampleWriter
import muxer.TrackMuxer
import perf.PrefsCache
import app.sticker.ui.EventReceiver
import sequence.SequenceBuilder
import androidx.media3.common.util.Assertions
import util.IndexedEntry
import util.MediaUtil
import util.NetworkMonitor
import util.ValueHolder

import java.util.Date
import java.util.UUID

import org.apache.commons.lang3.time.DateFormatUtils
import org.libpag.PAGFile

/**
 * Holds the branch selector and its two arguments as public fields; every type value outside 0 to
 * 28 falls to the final else branch, which treats target and payload as a pipeline and an error.
 */
class n0_2(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Each call runs the chosen branch again on the same target and payload, so running one
     * instance twice repeats its side effects.
     */
    override fun run() {
        when (type) {
            0 -> {
                val session = target as r0_2
                // The payload list is read once here and then handed to the transformer's own list
                // through g, before any state check below.
                val items = (payload as S0_2).b()
                val names = session.d
                val firstName = names.c as String?
                val secondName = names.d as String?
                val transformer = session.e.b as m0_2
                (transformer.p.n as S0_2).g(items)
                val progress = transformer.p
                // A null name leaves the earlier value in progress untouched, so only names
                // actually given replace the stored ones.
                if (firstName != null) {
                    progress.a = firstName
                }
                if (secondName != null) {
                    progress.d = secondName
                }
                transformer.r = null
                val state = transformer.v
                // Field v acts as a state code: 1 rebuilds the composition below, 2, 3 and 5
                // advance it by one step, and any other value ends in m0_2.a.
                if (state != 1) {
                    if (state == 2) {
                        transformer.s = null
                        transformer.v = 3
                        b0_2.t
                        throw NullPointerException()
                    }
                    if (state == 3) {
                        transformer.v = 4
                        throw NullPointerException()
                    }
                    if (state != 5) {
                        // Only state 6 sets progress.l to 1 before m0_2.a; every other unmatched
                        // state goes to m0_2.a without it.
                        if (state == 6) {
                            progress.l = 1
                            m0_2.a(transformer)
                        } else {
                            m0_2.a(transformer)
                        }
                        return
                    }
                    // State 5 moves to 6 before the composition is read, so the state has already
                    // changed if the checks that follow throw.
                    transformer.v = 6
                    val composition = transformer.t
                    Assertions.checkNotNull(composition)
                    val firstItem = (composition.a.get(0) as A_2).a.get(0) as z_2
                    Assertions.checkNotNull(null)
                    firstItem.a.e
                    throw NullPointerException()
                }
                // State 1 moves to 2 before the rebuild, so a second run sees state 2 and takes
                // that branch instead of rebuilding again.
                transformer.v = 2
                val composition = transformer.t
                val compositionBuilder = composition.b()
                val sequences = ArrayList<Any?>()
                var sequenceIndex = 0
                // Walks the sequences by index and stops once the index reaches their count, so an
                // empty composition yields an empty sequence list.
                while (true) {
                    val sequenceList = composition.a
                    if (sequenceIndex >= sequenceList.size) {
                        break
                    }
                    val editedItems = (sequenceList.get(sequenceIndex) as A_2).a
                    val updatedItems = ArrayList<Any?>()
                    for (itemIndex in 0 until editedItems.size) {
                        val editedItem = editedItems.get(itemIndex) as z_2
                        val itemBuilder = editedItem.a()
                        // Only index 0 in each sequence gets a new clipping; the start is computed
                        // in microseconds from clipping.a and converted back to milliseconds for
                        // clippingBuilder.c.
                        if (itemIndex == 0) {
                            // the first item of each sequence gets its clipping start rebuilt
                            val mediaItem = editedItem.a
                            val clippingBuilder = mediaItem.e.a()
                            val clipping = mediaItem.e
                            val startUs = MediaUtil.msToUs(0L) + clipping.a
                            clippingBuilder.c(MediaUtil.usToMs(startUs))
                            val newClipping = clippingBuilder.a()
                            val mediaItemBuilder = mediaItem.a()
                            mediaItemBuilder.b(newClipping)
                            itemBuilder.b(mediaItemBuilder.a())
                        }
                        // Every item, not only the first, gets flag b set to true on its builder
                        // before it is built.
                        itemBuilder.b = true
                        updatedItems.add(itemBuilder.a())
                    }
                    // Sequences are rebuilt in their original order, so sequence i of the new list
                    // still matches sequence i of composition.a.
                    sequences.add(SequenceBuilder(updatedItems).build())
                    sequenceIndex++
                }
                compositionBuilder.d(sequences)
                compositionBuilder.a()
                // The exporter must exist and be in state 1; a null s throws NullPointerException
                // and any other state makes checkState throw IllegalStateException before n
                // becomes 2.
                val exporter = transformer.s!!
                Assertions.checkState(exporter.n == 1)
                exporter.n = 2
                throw NullPointerException()
            }
            1 -> {
                val command = target as Runnable
                val executor = payload as androidx.appcompat.app.o_2
                // The finally block makes executor.a() run even when the command throws; the
                // exception still leaves run afterwards.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            2 -> (target as androidx.work.impl.f).run {
                val id = payload as androidx.work.impl.model.WorkGenerationalId
                // The lock k is held across the whole loop, and each listener in j is told that
                // the given id was executed with false as the second argument.
                synchronized(k) {
                    for (listener in j as ArrayList<androidx.work.impl.ExecutionListener>) {
                        listener.onExecuted(id, false)
                    }
                }
            }
            3 -> (target as androidx.work.impl.WorkManagerImpl).cancelWorkById(payload as UUID)
            4 -> (target as MakeupColorFragment).run {
                val selected = (getViewModel().materialTouched.flow as MutableStateFlow<*>).value as FilterWithIntensity?
                if (selected != null) {
                    // indexOfFirst gives -1 when no filter has the selected key, and that -1 is
                    // then stored as the adapter's selected position.
                    val index = (payload as List<FilterWithIntensity>).indexOfFirst { item -> item.key == selected.key }
                    val adapter = getItemAdapter()
                    val previous = adapter.selectedPosition
                    // Both the old and new positions are notified so the old row drops its
                    // highlight and the new one gains it; nothing is redrawn when the index is
                    // unchanged.
                    if (index != previous) {
                        adapter.selectedPosition = index
                        adapter.notifyItemChanged(previous)
                        adapter.notifyItemChanged(adapter.selectedPosition)
                    }
                }
            }
            5 -> (target as MakeupEffectFragment).run {
                (viewBinding.c as RecyclerView).invalidateItemDecorations()
                // The flag is cleared before the lookup, so the scroll happens at most once for
                // each time the flag is set, even if no effect is selected.
                if (scrollToDefEffectIntensity) {
                    scrollToDefEffectIntensity = false

                    val selected = (getViewModel().defEffect.flow as MutableStateFlow<*>).value as FilterDefaultIntensity?
                    if (selected != null) {
                        val index = (payload as List<FilterDefaultIntensity>).indexOfFirst { item -> item.key == selected.key }
                        (viewBinding.c as RecyclerView).scrollToPosition(index)
                        val adapter = getItemAdapter()
                        val previous = adapter.selectedPosition
                        if (index != previous) {
                            adapter.selectedPosition = index
                            adapter.notifyItemChanged(previous)
                            adapter.notifyItemChanged(adapter.selectedPosition)
                        }
                    }
                }
            }
            6 -> (target as EditorPanel).run {
                mEditorView?.insertFreeStickerEntity(payload as DownloadItem)
            }
            7 -> {
                (target as InputMethodManager).showSoftInput((payload as InputDialog).mInput, InputMethodManager.SHOW_IMPLICIT)
            }
            8 -> (target as MediaTitleView).run {
                (payload as MediaItem).run {
                    // This branch shows mediaDisplayName as is, while branches 9 and 10 fall back
                    // to a formatted date when the name is null.
                    mTitle.text = mediaDisplayName
                    // The subtitle always shows the time taken in 24-hour hours and minutes.
                    mSubTitle.text = DateFormatUtils.format(dateTaken, "HH:mm")
                }
            }
            9 -> (target as CameraDetailFragment).run {
                (payload as MediaItem).run {
                    mTitle.text = mediaDisplayName ?: DateFormatter.dateSimpleFormat(dateTaken)
                    mSubTitle.text = DateFormatUtils.format(dateTaken, "HH:mm")
                }
            }
            10 -> (target as CutoutDetailFragment).run {
                (payload as MediaItem).run {
                    mTitle.setText(mediaDisplayName ?: DateFormatter.dateSimpleFormat(dateTaken))
                    mSubTitle.setText(DateFormatUtils.format(dateTaken, "HH:mm"))
                }
            }
            11 -> AdsActivityHelper.handleActivity(target as AdsActivityHelper, payload as Activity)
            12 -> (target as com.google.android.material.datepicker.h).run {
                val layout = a
                val context = layout.context
                val invalidFormat = context.getString(2132018343)
                // Spaces in the pattern are replaced by no-break spaces so the displayed format
                // text is not split across lines.
                val useFormat = String.format(context.getString(2132018345), (payload as String).replace(' ', '\u00A0'))
                val example = context.getString(2132018344)
                val now = com.google.android.material.datepicker.G_2.f().timeInMillis
                // The error text is three lines: the invalid-format message, the expected pattern,
                // and an example built by formatting the current time with the formatter c.
                layout.error = invalidFormat + "\n" + useFormat + "\n" +
                        String.format(example, c.format(Date(now)).replace(' ', '\u00A0'))
                a()
            }
            13 -> {
                JobInfoSchedulerService.a
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }
            // Logs the violation with the fragment name from target and then rethrows it, so
            // whoever runs this Runnable receives the violation as an exception.
            14 -> {
                val violation = payload as Violation
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in ${target as String}",
                    violation
                )
                throw violation
            }
            15 -> (target as BindingViewHolder).run {
                // Binding is skipped when the view is detached from its window, so a late post
                // does not bind an item into a view no longer shown.
                if (itemView.isAttachedToWindow) {
                    bind(payload as ListItem)
                }
            }
            16 -> (target as GlFrameProcessor).outputCallback.onError(VideoFrameProcessingException(payload as GlUtil.GlException))
            17 -> (target as PrefsCache).run {
                // Preferences are opened only once; a null context leaves the field null so a
                // later run with a context can still fill it.
                if (sharedPreferences == null && payload != null) {
                    sharedPreferences = (payload as Context).getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            18 -> {
                AudioHolder.audioManager = (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (payload as ConditionVariable).open()
            }
            19 -> PAGFile.b(target as String, payload as PAGFile.LoadListener)
            20 -> {
                val holder = target as ValueHolder
                val newValue = payload
                val oldValue = holder.value
                // The new value is stored before the comparison, so the holder is updated even
                // when nothing else happens.
                holder.value = newValue
                // The old value must be non-null, or the !! throws; when old and new are equal
                // nothing further is sent to the player.
                if (oldValue!! != newValue) {
                    val listener = holder.listener as androidx.media3.exoplayer.v_2
                    oldValue as Int
                    val volume = newValue as Int
                    val player = listener.a
                    player.t0()
                    // The same volume is passed through j0 with first arguments 1 and 2 and code
                    // 10, then wrapped in t_2 and sent with message 21.
                    player.j0(1, 10, volume)
                    player.j0(2, 10, volume)
                    player.n.g(21, androidx.media3.exoplayer.t_2(volume, 1))
                }
            }
            21 -> {
                val monitor = target as NetworkMonitor
                val filter = IntentFilter()
                // The receiver is registered with code 15 and listens only for connectivity-change
                // broadcasts.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                (payload as Context).registerReceiver(EventReceiver(monitor, 15), filter)
            }
            22 -> {
                val monitor = (target as EventReceiver).target as NetworkMonitor
                val context = payload as Context
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // maps the active network to the monitor's network type code
                val networkType = run {
                    // No connectivity manager, or a SecurityException while reading the active
                    // network, gives code 0; a missing or disconnected network gives 1.
                    if (connectivityManager == null) {
                        return@run 0
                    }
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        return@run 1
                    }
                    // For example, Wi-Fi gives 2, an LTE mobile connection 5, HSPA 4, Ethernet 7,
                    // and any unlisted connection type 8.
                    when (activeNetworkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> 2
                        ConnectivityManager.TYPE_MOBILE,
                        ConnectivityManager.TYPE_MOBILE_DUN,
                        ConnectivityManager.TYPE_MOBILE_HIPRI -> when (activeNetworkInfo.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS,
                            TelephonyManager.NETWORK_TYPE_EDGE -> 3
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_CDMA,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_1xRTT,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_IDEN,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_HSPAP,
                            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                            TelephonyManager.NETWORK_TYPE_LTE -> 5
                            TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                            // NR maps to 9 only when sdkInt is 29 or more, otherwise to 0; mobile
                            // subtypes not listed map to 6.
                            TelephonyManager.NETWORK_TYPE_NR -> if (MediaUtil.sdkInt >= 29) 9 else 0
                            else -> 6
                        }
                        ConnectivityManager.TYPE_WIMAX -> 5
                        ConnectivityManager.TYPE_ETHERNET -> 7
                        else -> 8
                    }
                }
                // On sdkInt 31 or more an LTE result is not reported directly: a telephony
                // callback is registered and unregistered, and only a RuntimeException from that
                // path reports 5 here.
                if (MediaUtil.sdkInt >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = fn(monitor, 1)
                        telephonyManager.registerTelephonyCallback(monitor.executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        monitor.cb(5)
                    }
                } else {
                    // Every other result, including 0 and 1, is passed straight to the monitor.
                    monitor.cb(networkType)
                }
            }
            23 -> {
                AppStartTrace.v
                val trace = target as AppStartTrace
                // The metric is built here and recorded on trace.b with the FOREGROUND_BACKGROUND
                // process state.
                val metric = (payload as MetricBuilder).build() as Metric
                trace.b.c(metric, ProcessState.FOREGROUND_BACKGROUND)
            }
            // Branches 24 to 28 forward errors or track events to the listener of the given
            // component; errors are wrapped with VideoFrameProcessingException.from first.
            24 -> (target as InputReader).listener.raiseError(VideoFrameProcessingException.from(payload as Exception))
            25 -> (target as SampleWriter).listener.raiseError(VideoFrameProcessingException.from(payload as InterruptedException))
            26 -> (target as TrackMuxer).run {
                listener.raiseError(VideoFrameProcessingException.from(payload as GlUtil.GlException))
            }
            // Passes the entry's index and value as two separate arguments to onTrackAdded.
            27 -> (target as TrackMuxer).listener.onTrackAdded((payload as IndexedEntry).index, payload.value)
            28 -> (target as TrackMuxer).listener.raiseError(VideoFrameProcessingException.from(payload as InterruptedException))
            else -> {
                // Any type outside 0 to 28 lands here, so an unknown type is treated as a pipeline
                // error report, not ignored.
                val pipeline = target as s0_2
                val error = payload as VideoFrameProcessingException?
                // Class.cast passes the null payload on as the exception's null cause.
                pipeline.e.raiseError(if (error == null) VideoFrameProcessingException(Throwable::class.java.cast(error)) else error)
            }
        }
    }
}
