/*
 * Packs many unrelated deferred jobs into one Runnable: the pair of a target object and an integer
 * kind picks, inside run, which branch casts the target and acts on it. Secondary constructors fix
 * the kind for some target types, while other kinds must be passed to the primary constructor
 * directly. Several branches post this same instance back onto a Handler, so one object keeps
 * polling until a flag on its target turns false. Each branch relies on the target having exactly
 * the type it casts to, and a mismatch fails with ClassCastException when run is called, not when
 * the object is built. Any kind outside 0 to 23 falls through to the last branch.
 */
package app.dispatch4

import D0.F_2

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.constraintlayout.helper.widget.Carousel
import androidx.media3.exoplayer.D_2

import app.dispatch4.i_2
import app.dispatch4.l_2
import app.dispatch4.t_2

import com.android.billingclient.api.x_2
import com.fenvaro.camera.makeup.cam.editor.VideoEditor
import com.fenvaro.camera.makeup.sdk.MusicFilterController
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.consent_sdk.N_2
import com.google.android.gms.internal.measurement.A1_2
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.D3_2
import com.google.firebase.perf.metrics.AppStartTrace

import java.util.Date

import retrofit2.w_2

import config.cache.S0_2
import config.cache.S_2
import config.cache.V0_2
import config.cache.W0_2
import config.cache.Z0_2
import config.cache.c1_2
import config.cache.d1_2
import config.cache.e1_2
import config.cache.f0_2
import config.cache.i1_2
import config.cache.q1_2
import config.cache.u0_2
import config.cache.z_2

/**
 * target holds the object a branch works on and kind selects the branch; both are fixed at
 * construction, so one instance repeats the same job each time it runs.
 */
class TaskDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    /**
     * Plain lambdas get kind 10, whose branch just invokes them, so any Function0 can be posted
     * through this class.
     */
    constructor(function0: Function0<*>) : this(function0, 10)
    constructor(imageView: i_2, obj: v2.j_2) : this(obj, 2)
    constructor(obj: x_2, flag: Boolean) : this(obj, 17)
    constructor(obj: W0_2) : this(obj, 18)
    constructor(obj: q1_2, task: N2.j_2) : this(obj, 21)

    override fun run() {
        when (this.kind) {
            0 -> {
                // The message is built from the client's runtime class name, so a client of class
                // Foo gets "Foo disconnecting because it was signed out."
                val obj = (target as androidx.work.impl.utils.g_2).b as l_2
                val client = obj.b
                client.b(client.javaClass.name + " disconnecting because it was signed out.")
            }
            1 -> {
                (target as t_2).h.f(ConnectionResult(4))
            }
            2 -> {
                throw NullPointerException()
            }
            3 -> {
                val connection = target as com.android.billingclient.api.s_2
                // Clears a and g on the connection's d before reporting, then hands the same
                // result k both to d.g and to the connection's own callback.
                connection.d.a = 0
                connection.d.g = null
                val k = com.android.billingclient.api.v_2.k
                connection.d.g(com.android.billingclient.api.t_2.a(24, 6, k))
                connection.a(k)
            }
            4 -> {
                val targetReqManager = target as com.bumptech.glide.u_2
                targetReqManager.c.c(targetReqManager)
            }
            5 -> {
                val poller = target as E2.c_2
                // Polling stops once a is false: the repost at the end of the block is skipped, so
                // no further tick is queued.
                if (poller.a) {
                    val holder = poller.b as x2.g_2
                    val editor = holder.b as VideoEditor
                    val transformer = editor.transformer
                    val item = holder.a as Td.s_2
                    // transformer may be null, which gives a null status that never equals 2, so
                    // the index is written only while a transformer exists.
                    val status = transformer?.d(item)
                    if (status == 2) {
                        val viewModel = editor.viewModel.value
                        // The value written is the item's b field, not a position computed here.
                        val srcId = item.b
                        val state = viewModel.currentIndex
                        // Retry the compare-and-set until the new value is stored
                        do {
                            val current = state.value
                        } while (!state.compareAndSet(current, srcId))
                    }
                    (poller.c as Handler).postDelayed(this, 500L)
                }
            }
            6 -> {
                val editor = target as VideoEditor
                val player = editor.viewBinding.playerView.player
                // With no player attached, the position reads as 0.
                val currentPos = if (player != null) player.currentPosition else 0L
                // The next 40 ms tick is queued first, so the loop continues whether or not the
                // position lies inside the slider range.
                editor.handler.postDelayed(this, 40L)
                val currentPosFloat = currentPos.toFloat()
                val layout = editor.viewBinding
                // The slider and label change only when the position lies within valueFrom to
                // valueTo; for example, with a range of 0 to 10000, a position of 12000 leaves
                // both unchanged and keeps the slider inside its bounds.
                if (currentPosFloat >= layout.progressSlider.valueFrom) {
                    val layout2 = editor.viewBinding
                    if (currentPosFloat <= layout2.progressSlider.valueTo) {
                        editor.viewBinding.progressSlider.value = currentPosFloat
                        val layout3 = editor.viewBinding
                        // The label is formatted from the raw Long position using the editor's
                        // locale.
                        layout3.positionText.text = A1_2.l(
                            currentPos,
                            editor.timeLocale
                        )
                    }
                }
            }
            7 -> {
                val ticker = target as MusicFilterController
                // Work and the 50 ms repost happen only while running is true, so clearing the
                // flag ends the loop after at most one more tick.
                if (ticker.running) {
                    com.faceunity.core.faceunity.j_2.g.b()
                    (ticker.musicLazy.value as Handler).postDelayed(this, 50L)
                }
            }
            8 -> {
                val target = target as MediaView
                // Rebuilds the view in order: children removed, the old component API dropped,
                // then a new media view API is created from a loader for the stored context,
                // attached, and initialised with the original constructor parameters and this
                // view.
                target.removeAllViews()
                target.mAdComponentViewApi = null
                target.mMediaViewApi = DynamicLoaderFactory.makeLoader(target.mConstructorParams.context).createMediaViewApi()
                target.attachAdComponentViewApi(target.mMediaViewApi)
                target.mMediaViewApi.initialize(target.mConstructorParams, target)
            }
            9 -> (target as com.faceunity.core.avatar.control.f).invoke()
            10 -> (target as Function0<*>).invoke()
            11 -> {
                val timeoutError = N_2(4, "Web view timed out.")
                // getAndSet(null) reads and clears the pending listener in one call, so a later
                // run finds null and reports nothing.
                val andSet = (target as com.google.android.gms.internal.consent_sdk.j_2).i.getAndSet(null)
                        as com.google.android.gms.internal.consent_sdk.i_2?
                if (andSet != null) {
                    // The timeout error is converted with zza before being passed to the listener.
                    andSet.s(timeoutError.zza())
                }
            }
            12 -> (target as n9.b_2).a()
            13 -> {
                // Clicks the end icon programmatically; jumpDrawablesToCurrentState then skips any
                // state-change animation on its drawables.
                val view: View = (target as TextInputLayout).findViewById(com.google.android.material.R.id.text_input_end_icon)
                view.performClick()
                view.jumpDrawablesToCurrentState()
            }
            14 -> {
                val appStartTrace = (target as AppStartTrace)
                // r is set only if i is still null at this moment; once i is assigned, r keeps its
                // earlier value.
                if (appStartTrace.i == null) appStartTrace.r = true
            }
            15 -> {
                val appSet = target as r8.e_2
                val context = appSet.b as Context
                // A missing timestamp reads as -1, which marks the ID as never expiring.
                val long = r8.e_2.L(context).getLong("app_set_id_last_used_time", -1)
                // The stored ID expires 390 days after its last use
                val appSetIdExpirationDate = if (long == -1L) -1L else long + 33696000000L
                // Example: a last use at 1,000,000 ms gives an expiry of 33,697,000,000 ms, and
                // the ID is cleared only once the current time passes that.
                if (appSetIdExpirationDate != -1L && System.currentTimeMillis() > appSetIdExpirationDate) {
                    // Each removal is committed synchronously and checked on its own; a failed
                    // commit is only logged, and the other key is still removed.
                    if (!r8.e_2.L(context).edit().remove("app_set_id").commit()) {
                            val valueOf = context.packageName.toString()
                            Log.e("AppSet", if (valueOf.isNotEmpty()) "Failed to clear app set ID generated for App ".plus(valueOf) else String("Failed to clear app set ID generated for App ".toCharArray()))

                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                            val valueOf = context.packageName.toString()
                            Log.e("AppSet", if (valueOf.isNotEmpty()) "Failed to clear app set ID last used time for App ".plus(valueOf) else String("Failed to clear app set ID last used time for App ".toCharArray()))

                    }
                }
            }
            16 -> {
                ((target as Carousel).parent as androidx.constraintlayout.motion.widget.MotionLayout).setProgress(0f)
                (target as Carousel).count
                throw NullPointerException()
            }
            17 -> {
                // Delegates to N on the controller held in the target's d field.
                val controller = (target as x_2).d as q1_2
                controller.N()
            }
            18 -> {
                val connector = (target as W0_2).c
                val measurement = connector.b as f0_2
                // The component pairs the package name from measurement.a with a fixed service
                // class name and is passed to R on the connector.
                connector.R(ComponentName(measurement.a, "com.google.android.gms.measurement.AppMeasurementService"))
            }
            19 -> {
                val connection = (target as w_2).c as config.cache.ServiceConnectionHandler
                val connector = connection.client
                // The delayed reconnect is handed to the measurement worker.
                connector.enqueue(Runnable { connector.reconnect() })
            }
            20 -> {
                val event = target as c1_2
                val tracker = event.c.b as e1_2
                tracker.G()
                val measurement = tracker.b as f0_2
                f0_2.l(measurement.f)
                // The order is to log, store true in prefs.t, set tracker.e, and then, unless
                // config.U() holds, update tracker.g with event.b and call c on it.
                measurement.f.n.f("Application going to the background")
                val prefs = measurement.e
                f0_2.j(prefs)
                prefs.t.b(true)
                tracker.G()
                tracker.e = true
                val config = measurement.d
                if (!config.U()) {
                    tracker.g.c(false, false, event.b)
                    (tracker.g.c as d1_2).c()
                }
                f0_2.l(measurement.f)
                // event.a is logged as the time the app went to the background.
                measurement.f.m.g(event.a, "Application backgrounded at: timestamp_millis")
                val client = measurement.m
                f0_2.k(client)
                // G and H run on the client and then on its connector before either is used; each
                // connector later obtained from owner.o() repeats the pair.
                client.G()
                client.H()
                val owner = client.b as f0_2
                val connector = owner.o()
                connector.G()
                connector.H()
                // run scopes return@run, so a low service version skips only the parcel send and
                // not the upload scheduling below.
                run {
                    // Skipped when the connected service reports a version below 242600
                    if (connector.N()) {
                        val checker = (connector.b as f0_2).i
                        f0_2.j(checker)
                        if (checker.l0() < 242600) return@run
                    }
                    val connector2 = owner.o()
                    connector2.G()
                    connector2.H()
                    // The parcel from W(true) is wrapped in an S0_2 with code 2 and queued through
                    // U.
                    val parcel = connector2.W(true)
                    connector2.U(S0_2(connector2, parcel, 2))
                }
                if (config.Q(null, z_2.N0)) {
                    val checker = measurement.i
                    f0_2.j(checker)
                    // If f0 returns true for this package, the upload waits at least 1000 ms;
                    // otherwise the delay comes from config.N for the key z_2.E.
                    val next = if (checker.f0(measurement.a.packageName, config.d)) 1000L else config.N(measurement.a.packageName, z_2.E)
                    f0_2.l(measurement.f)
                    measurement.f.o.g(next, "[sgtm] Scheduling batch upload with minimum latency in millis")
                    f0_2.i(measurement.u)
                    measurement.u.K(next)
                }
            }
            21 -> {
                val controller = target as q1_2
                controller.b().G()
                val wrapper = D3_2(0)
                wrapper.target = controller.l
                controller.k = wrapper
                val database = z8.l_2(controller)
                database.I()
                controller.c = database
                val config = controller.d0()
                val host = controller.a
                d8.t_2.h(host)
                config.e = host
                val scheduler = Z0_2(controller)
                scheduler.I()
                controller.i = scheduler
                val monitor = z8.c_2(controller)
                monitor.I()
                controller.f_2 = monitor
                val session = S_2(controller, 1)
                session.I()
                controller.h_2 = session
                val queue = i1_2(controller)
                queue.I()
                controller.e = queue
                controller.d = x_2(controller)
                // r and s are compared as counts; a mismatch is logged with both numbers, but
                // start-up continues.
                if (controller.r != controller.s) {
                    val log = controller.a()
                    val leftCount = controller.r
                    val rightCount = controller.s
                    log.g.h("Not all upload components initialized", leftCount, rightCount)
                }
                // m becomes true only after every component field has been assigned.
                controller.m.set(true)
                controller.a().o.f("UploadController is now fully initialized")
                controller.b().G()
                val database2 = controller.c
                q1_2.T(database2)
                database2.Q()
                val database3 = controller.c
                q1_2.T(database3)
                database3.G()
                database3.H()
                // Stale trigger rows are purged only when n0 holds and the threshold from z_2.v0
                // is non-zero.
                if (database3.n0()) {
                    if ((z_2.v0.a(null) as Long) != 0L) {
                        val db = database3.v0()
                        val measurement = database3.b as f0_2
                        measurement.k.javaClass
                        // abs makes the age check two-sided: with a threshold of 1000 and the
                        // current time at 5000, rows stamped 3500 or 6500 are deleted and 4200 is
                        // kept.
                        val delete = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", arrayOf(System.currentTimeMillis().toString(), (z_2.v0.a(null) as Long).toString()))
                        if (delete > 0) {
                            f0_2.l(measurement.f)
                            measurement.f.o.g(delete, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }
                // A stored value of zero counts as unset and is set to the current time; a
                // non-zero value is left untouched.
                if (controller.i.i.c() == 0L) {
                    val timestamp = controller.i.i
                    controller.e().javaClass
                    timestamp.d(System.currentTimeMillis())
                }
                // N runs last, after every component is assigned and the cleanup has finished.
                controller.N()
            }
            22 -> {
                val measurement = (target as E4.d_2).b as f0_2
                f0_2.i(measurement.u)
                // Schedules an upload with the delay read from z_2.D.
                measurement.u.K((z_2.D.a(null) as Long).toLong())
            }
            23 -> {
                val target = target as f0_2
                val checker = target.i
                f0_2.j(checker)
                checker.G()
                val eligibility = (checker.a0() as Long).toLong()
                // Only an eligibility value of exactly 1 proceeds; any other value is logged and
                // no work is started.
                if (eligibility == 1L) {
                    val m = target.m
                    f0_2.k(m)
                    m.G()
                    m.m?.c()
                    f0_2.k(m)
                    // The work runs on a new thread, so this runnable returns at once.
                    Thread(u0_2(m, 3)).start()
                } else {
                    f0_2.l(target.f)
                    target.f.j.f("registerTrigger called but app not eligible")
                }
            }
            else -> {
                val client = (target as za.i_2)
                // client.a() is checked and b is set under the client's lock, so both happen as
                // one step; the nested synchronized re-enters the same monitor.
                val ready = synchronized(client) {
                    val available = client.a()
                    if (available) {
                        synchronized(client) {
                            client.b = true
                        }
                    }
                    available
                }
                if (ready) {
                    val metadata = client.q.c()
                    client.p.javaClass
                    // While the current time is still before metadata.b, only h is called and
                    // neither task is fetched.
                    if (Date(System.currentTimeMillis()).before(metadata.b)) {
                        client.h()
                    } else {
                        val source = client.k as ga.d_2
                        val firstTask = source.e()
                        val secondTask = source.c()
                        // The two tasks are combined with U and chained to the Aa.b_2 continuation
                        // on client.h, and F_2 is attached through j to a further wrapper of that
                        // chain on the same executor.
                        val combined = d9.a_2.U(firstTask, secondTask)
                        val continuation = Aa.b_2(client, 14, firstTask, secondTask)
                        val chained = (combined.d(client.h, continuation))
                        val allDone = d9.a_2.U(chained)
                        val listener = F_2(20, client, chained)
                        allDone.j(client.h, listener)
                    }
                }
            }
        }
    }
}
