/*
 * Runs one of several small tasks, chosen by the what code fixed at construction, on whatever
 * thread or executor it is handed to. Each constructor sets what, who and seconds. run() then
 * casts who to the type its branch expects and uses seconds as that branch's int argument, so a
 * who of the wrong type fails with ClassCastException only when run() executes. Task 4 reschedules
 * itself by submitting a new instance with seconds raised by one to task.b. Code 12, and any code
 * with no branch of its own, treats who as a list of InitListener.
 */
package app.sticker.ui

import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.ads.AE
import com.google.android.gms.internal.ads.Hs
import com.google.android.gms.internal.ads.Vo
import com.google.android.gms.internal.ads.a8_2
import com.google.android.gms.internal.ads.bG
import com.google.android.gms.internal.ads.eF
import com.google.android.gms.internal.ads.gf
import com.google.android.gms.internal.ads.l5
import com.google.android.gms.internal.ads.sE
import com.google.android.gms.internal.ads.v4_2
import com.google.android.gms.internal.ads.yp
import com.google.android.gms.internal.ads.zw
import com.google.android.gms.internal.ads.zzcbd
import com.google.android.gms.internal.ads.zzccr
import com.google.android.material.navigation.NavigationBarItemView
import app.dispatch4.ConnectionHandler
import callbacks.ResultCallback
import checks.Checks
import databinding.PreviewLayoutBinding
import holder.CallbackHolder
import initialization.InitListener

class ProgressRunnable : Runnable {

    val what: Int // which task run() performs
    val who: Any? // object the task works on
    var seconds: Int // int argument of the task (delay in seconds for task 4)

    /**
     * Slider form: what is 11, and seconds starts at -1; since seconds is a var, branch 11 passes
     * whatever value it holds at run time to h.x.
     */
    constructor(slider: com.google.android.material.slider.g_2) {
        what = 11
        who = slider
        seconds = -1
    }

    /**
     * Listener form: what is 12, which the else branch handles. After the null check dto is copied
     * into a new ArrayList, so later changes to the caller's list never reach run(). k == 1
     * selects onInitialized over onFailed.
     */
    constructor(dto: List<*>, k: Int, item: Throwable?) {
        this.what = 12
        Checks.checkNotNull(dto, "initCallbacks cannot be null")
        this.who = ArrayList(dto)
        this.seconds = k
    }

    /**
     * Sets what to 8, with pos becoming the index into sh.a that branch 8 reads.
     */
    constructor(sh: AE, pos: Int, p: Boolean) {
        this.what = 8
        this.who = sh
        this.seconds = pos
    }

    /**
     * General form, with the arguments in the order seconds, what, who; task 4 resubmits itself as
     * ProgressRunnable(attemptId + 1, 4, task).
     */
    constructor(seconds: Int, what: Int, who: Any?) {
        this.what = what
        this.who = who
        this.seconds = seconds
    }

    override fun run() {
        when (what) {
            0 -> {
                // Copies a download percentage onto the fragment held by observer.target: seconds
                // 45 sets the bar to 45, its text to "45%" and downloadProgress to 45.
                val observer = who as ChangeObserver2
                val progressView = (observer.target as StickerGroupFragment).progressView
                val progress = seconds
                progressView.setProgress(progress)
                (observer.target as StickerGroupFragment).progressView.setText("$progress%")
                (observer.target as StickerGroupFragment).downloadProgress = progress
            }
            1 -> {
                // A null callback makes this branch do nothing.
                val callback = (who as CallbackHolder).callback as ResultCallback?
                callback?.onResult(seconds)
            }
            2 -> (who as ConnectionHandler).handle(seconds)
            3 -> {
                val view = (who as PreviewLayoutBinding).previewCenterLayout
                val p = view.layoutParams as ConstraintLayout.LayoutParams
                p.bottomMargin = seconds
                // Reassigning layoutParams, not just editing p, makes the view request a new
                // layout, so the new bottom margin takes effect.
                view.layoutParams = p
            }
            4 -> {
                val attemptId = seconds
                val task = who as l5
                // Attempt n waits n seconds first: attempt 0 runs at once and attempt 3 sleeps
                // 3000 ms. An interrupt only cuts the wait short, and the attempt still runs.
                if (attemptId > 0) {
                    try {
                        Thread.sleep((attemptId * 1000).toLong())
                    } catch (e: InterruptedException) {
                        // Ignore
                    }
                }

                var appSetIdInfoObject: v4_2? = null
                try {
                    val context = task.a
                    val packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0
                    )
                    // The version code of context's own package is sent as a decimal string, e.g.
                    // 1234 becomes "1234".
                    val gmsCoreVersionCode = Integer.toString(packageInfo.versionCode)
                    appSetIdInfoObject = Hs.b(
                        context,
                        context.getPackageName(),
                        gmsCoreVersionCode,
                    )
                } catch (e: Throwable) {
                    // a failed lookup leaves the result null
                } finally {
                    // Because this is in finally, task.h is written even when the lookup threw, so
                    // a failed attempt replaces any earlier value with null.
                    task.h = appSetIdInfoObject
                }

                // retry while the result is missing or incomplete, at most up to attempt 4
                if (attemptId < 4) {
                    // A retry follows when any of these checks fails. Attempts start at 0, so
                    // there are at most five runs, and the last one (attempt 4) sleeps 4 seconds
                    // and never resubmits.
                    if (!(appSetIdInfoObject != null && appSetIdInfoObject.e0() && !appSetIdInfoObject.p0().equals("0000000000000000000000000000000000000000000000000000000000000000") && appSetIdInfoObject.f0() && appSetIdInfoObject.o0().C() && appSetIdInfoObject.o0().y() != -2L)
                    ) {
                        // No retry is submitted while task.l is false. Only the future from
                        // attempt 0's resubmission is kept in task.i; the futures of later
                        // resubmissions are not stored.
                        if (task.l) {
                            val main = task.b.submit(ProgressRunnable(attemptId + 1, 4, task))
                            if (attemptId == 0) {
                                task.i = main
                            }
                        }
                    }
                }
            }
            5 -> {
                // Skipped when d is null. Otherwise the builder gets action "cct_nav" and cct_navs
                // as the decimal seconds, e.g. 3 becomes "3".
                val widget = (who as a8_2).d
                if (widget != null) {
                    val builder = widget.a()
                    builder.p("action", "cct_nav")
                    builder.p("cct_navs", seconds.toString())
                    builder.x()
                }
            }
            6 -> {
                val zzcbnVar = (who as zzcbd).q
                // seconds is passed on as the visibility value; when q is null the call is
                // skipped.
                zzcbnVar?.onWindowVisibilityChanged(seconds)
            }
            7 -> {
                val zzcbnVar2 = (who as zzccr).g
                // Same as branch 6, but for zzccr's g field.
                zzcbnVar2?.onWindowVisibilityChanged(seconds)
            }
            8 -> {
                val adVar = who as AE
                val state = (adVar.a[seconds].e as bG).b
                val dispatcher = adVar.u
                dispatcher.i(dispatcher.l(), 1033, eF(19))
            }
            9 -> {
                yp.a
                val updates = (who as com.google.android.gms.internal.ads.C_2).b.a.A
                val value = seconds
                val event = sE(value)
                val callerHandler = updates.callerHandler as Vo
                gf.R(Looper.myLooper() == callerHandler.a.getLooper())
                updates.pendingCount++
                val post = zw(22, updates, event)
                (updates.eventHandler as Vo).b(post)
                val current = updates.currentValue as Int?
                updates.applyValue(value)
            }
            10 -> {
                (who as NavigationBarItemView).updateActiveIndicatorLayoutParams(seconds)
            }
            11 -> {
                (who as com.google.android.material.slider.g_2).h.x(seconds, 4)
            }
            else -> {
                // An unchecked cast, so who must be the list copied by the listener constructor.
                // seconds 1 calls onInitialized on each listener in list order; any other value,
                // e.g. 0 or -1, calls onFailed on each instead. An empty list does nothing.
                val callbacks = who as ArrayList<InitListener>
                var i = 0
                val size = callbacks.size
                if (seconds != 1) {
                    while (i < size) {
                        callbacks.get(i).onFailed()
                        i++
                    }
                } else {
                    while (i < size) {
                        callbacks.get(i).onInitialized()
                        i++
                    }
                }
            }
        }
    }
}
