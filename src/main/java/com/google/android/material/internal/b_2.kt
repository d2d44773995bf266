/*
 * One adapter class serves many unrelated callback interfaces through a single untyped field `a`.
 * Each method casts `a` to the type it needs, so an instance works only for the callbacks that
 * match the object it was built with. Any other call throws ClassCastException. The secondary
 * constructors store a RenderItem, a two-int array or a new OkHttp connection pool as `a`. The
 * measurement methods work as a pair: d stores a URI with its timestamp, and e and p later read
 * that timestamp back. The Retrofit callbacks resume a coroutine Continuation.
 */
package com.google.android.material.internal

import promo.ads.banner.MosaicTextInfo
import logging.RoomQueryUtil
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import com.android.billingclient.api.BillingResult
import appset.AppSetClient
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.ExitConfirmDialog
import com.fenvaro.lib.photos.editor.view.TipDialog
import com.faceunity.core.faceunity.AppSetIdProvider
import com.google.android.gms.common.api.ApiException
import com.google.android.material.navigation.NavigationView
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import fenvaro.iab.lib.core.utils.MutexGate
import kotlin.coroutines.Continuation
import dialog.ConfirmListener
import entity.RenderItem
import com.google.android.material.resources.CancelableFontCallback
import measurement.MeasurementFlags
import measurement.MeasurementService
import okhttp3.internal.connection.RealConnectionPool
import com.fenvaro.lib.photos.editor.widget.OptionSelectListener
import org.apache.xerces.xni.XMLLocator
import javax.inject.Provider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.StateValue
import tasks.PendingTask
import tasks.PendingTaskImpl
import tasks.TaskContinuation
import taskutil.TaskUtils
import java.io.Serializable
import java.util.concurrent.TimeUnit

class b_2(@JvmField var a: Any?) :
    ConfirmListener,
    MenuBuilder.Callback,
    ProfileInstaller.DiagnosticsCallback,
    ObjectConstructor<Any>,
    CancelableFontCallback.ApplyFont,
    Provider<Any>,
    XMLLocator,
    TaskContinuation,
    Callback<Any>,
    OptionSelectListener {

    constructor(item: RenderItem? = null) : this(item as Any?)

    /**
     * Stores the two ints as an IntArray, so (3, 7) becomes [3, 7].
     */
    constructor(first: Int, second: Int) : this(intArrayOf(first, second))

    /**
     * Builds a RealConnectionPool on OkHttp's shared TaskRunner.INSTANCE and stores it as `a`.
     */
    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
        RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit)
    )


    /**
     * Expects `a` to be a Pair of ExitConfirmDialog and PhotoEditorActivity. The result is set
     * even if the activity is already finishing. The dialog is dismissed before finish, and only
     * while the activity is alive.
     */
    override fun onConfirm() {
        val intent = Intent()
        intent.putExtra("key_go_home", false)
        intent.putExtra("key_go_home_type", "onBackPressed")
        (a as Pair<*, *>).apply {
            (second as PhotoEditorActivity).setResult(Activity.RESULT_OK, intent)
            if (!(second as PhotoEditorActivity).isFinishing && !(second as PhotoEditorActivity).isDestroyed) {
                (first as ExitConfirmDialog).dismiss()
                (second as PhotoEditorActivity).finish()
            }
        }
    }

    override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
        a as NavigationView
        return false

    }

    /**
     * `a` must be a Class. The instance is allocated through Gson's UnsafeAllocator without
     * running a constructor. Any failure is rethrown as a RuntimeException that keeps the cause.
     */
    override fun construct(): Any {
        val type = a as Class<*>?
        return try {
            UnsafeAllocator.INSTANCE.newInstance(type)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }

    /**
     * Returns true only when `a` is null. A non-null value of another type throws instead of
     * returning false.
     */
    fun a(): Boolean {
        return (a as StateValue?) == null
    }

    /**
     * The XMLLocator getters delegate to `a` as an XMLLocator. When `a` is null, the int getters
     * return -1 and the string getters return null.
     */
    override fun getCharacterOffset(): Int {
        return (a as XMLLocator?)?.getCharacterOffset() ?: -1
    }

    /**
     * Logs the billing result under the label "startConnection", then closes the MutexGate held in
     * `a`.
     */
    fun c(result: BillingResult) {
        RoomQueryUtil.logResult("startConnection", result)
        (a as MutexGate).close()

    }

    /**
     * Runs on the measurement worker thread, which the two checks enforce. It returns early when
     * shouldSkip is true.
     */
    fun d(path: String, bundle: Bundle) {
        val service = a as MeasurementService
        val worker = service.worker
        MeasurementService.checkWorker(worker)
        worker.checkOnThread()
        if (service.shouldSkip()) return
        var url: String? = null
        // An empty bundle leaves url null, so neither preference changes. Each key becomes a query
        // parameter read with getString, and an empty path becomes "auto". For example, path ""
        // with {a:"1"} gives "auto?a=1".
        if (!bundle.isEmpty) {
            val key = if (path.isEmpty()) "auto" else path
            val builder = Uri.Builder().path(key)
            val iterator = bundle.keySet().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                builder.appendQueryParameter(next, bundle.getString(next))
            }
            url = builder.build().toString()
        }
        if (!TextUtils.isEmpty(url)) {
            val prefs = service.prefs
            MeasurementService.checkPrefs(prefs)
            // The URI and its timestamp are written together, so e and p can later age the stored
            // URI.
            prefs.uriPref.set(url)
            val currentTimeMillis = service.clock.currentTimeMillis()
            prefs.timestampPref.set(currentTimeMillis)
        }
    }

    /**
     * Returns true only when a timestamp exists and more than the uriTimeout config has passed.
     * For example, saved 1000, now 5000 and timeout 3000 gives 4000 > 3000, so true. A difference
     * equal to the timeout gives false.
     */
    fun e(): Boolean {
        if (p()) {
            val service = a as MeasurementService
            val currentTimeMillis = service.clock.currentTimeMillis()
            val prefs = service.prefs
            MeasurementService.checkPrefs(prefs)
            val savedTime = prefs.timestampPref.get()
            val timeout = service.config.getLong(null, MeasurementFlags.uriTimeout)
            if (currentTimeMillis - savedTime > timeout) {
                return true
            }
        }
        return false
    }

    /**
     * Unknown codes map to an empty message.
     */
    override fun onResultReceived(resultCode: Int, data: Any?) {
        val message =

            when (resultCode) {

                1 -> "RESULT_INSTALL_SUCCESS"

                2 -> "RESULT_ALREADY_INSTALLED"

                3 -> "RESULT_UNSUPPORTED_ART_VERSION"

                4 -> "RESULT_NOT_WRITABLE"

                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"

                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"

                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"

                7 -> "RESULT_IO_EXCEPTION"

                8 -> "RESULT_PARSE_EXCEPTION"

                else -> ""
            }
        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so any other non-null
        // data throws there. All other codes log at debug level. In every case the code is then
        // passed to the receiver held in `a`.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (a as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun getBaseSystemId(): String? {
        return (a as XMLLocator?)?.getBaseSystemId()
    }

    override fun getColumnNumber(): Int {
        return (a as XMLLocator?)?.getColumnNumber() ?: -1
    }

    override fun getEncoding(): String? {
        return (a as XMLLocator?)?.getEncoding()
    }

    override fun getLineNumber(): Int {
        return (a as XMLLocator?)?.getLineNumber() ?: -1
    }

    override fun getPublicId(): String? {
        return (a as XMLLocator?)?.getPublicId()
    }

    override fun getXMLVersion(): String? {
        return (a as XMLLocator?)?.getXMLVersion()
    }

    /**
     * Tag 0 sets "default" and tag 1 sets "white". Any other tag keeps the previous BACK_MOSAIC
     * and still opens the dialog.
     */
    override fun onOptionSelected(tagId: Int) {
        val activity = a as EditorSettingActivity
        when (tagId) {
            0 -> {
                activity.BACK_MOSAIC = "default"
            }

            1 -> {
                activity.BACK_MOSAIC = "white"
            }
        }
        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = TipDialog(
                activity, -1, -16777216, activity.getString(R.string.insert_text_tip),
                activity.getString(R.string.ly_text_mosaic_lens), false, false, "", -1, true
            )
            // The listener gets the activity, the dialog and the tag, so it can act on the chosen
            // option.
            dialog.listener = MosaicTextInfo(activity, dialog, tagId)
            dialog.show()

        }
    }

    override fun getExpandedSystemId(): String? {
        if (a == null) {
            return null
        }
        return (a as XMLLocator?)?.getExpandedSystemId()
    }

    /**
     * Applies the loaded typeface as the collapsed typeface of the CollapsingTextHelper held in
     * `a`.
     */
    override fun apply(typeface: Typeface) {
        val helper = a as CollapsingTextHelper
        helper.setCollapsedTypeface(typeface)
    }

    /**
     * Retrofit calls exactly one of onFailure and onResponse per call. This one resumes the
     * Continuation with the throwable as a failure.
     */
    override fun onFailure(call: Call<Any>, throwable: Throwable) {
        (a as Continuation<Any?>).resumeWith(Result.failure(throwable))
    }

    override fun getLiteralSystemId(): String? {
        return (a as XMLLocator?)?.getLiteralSystemId()
    }

    /**
     * Successful and cancelled tasks are returned unchanged. Cancellation is checked through
     * PendingTaskImpl, so any other PendingTask type throws at that cast.
     */
    override fun then(source: PendingTask): Any {

        var task = source

        val provider = a as AppSetIdProvider
        if (task.isSuccessful()) {
            return task
        }
        if ((task as PendingTaskImpl).canceled) {
            return task
        }
        val exception = task.getException()
        // For an ApiException, four status codes retry the fetch through the provider's
        // AppSetClient. Two other codes replace the task with a failed task that carries a fixed
        // message. Any other code or exception type returns the original task.
        if (exception is ApiException) {
            val statusCode = exception.statusCode
            if (statusCode == 43001
                || statusCode == 43002
                || statusCode == 43003
                ||
                statusCode == 17

            ) {
                task = (provider.client as AppSetClient).fetchAppSetInfo()
            } else if (statusCode == 43000) {
                task = TaskUtils.forException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
            } else if (statusCode == 15) {
                task = TaskUtils.forException(Exception("The operation to get app set ID timed out. Please try again later."))
            }
        }
        return task

    }

    override fun onCancel() {

    }

    /**
     * Every diagnostic is logged at debug level. Codes not listed produce an empty message.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        val message = when (code) {
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_EXISTS -> "DIAGNOSTIC_CURRENT_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_EXISTS -> "DIAGNOSTIC_REF_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED -> "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
            else -> ""
        }
        Log.d("ProfileInstaller", message)

    }

    /**
     * True once d has stored a timestamp greater than zero.
     */
    fun p(): Boolean {
        val prefs = (a as MeasurementService).prefs
        MeasurementService.checkPrefs(prefs)
        return prefs.timestampPref.get() > 0L
    }

    /**
     * Resumes with the whole Response as a success. Retrofit also calls this for HTTP error
     * statuses, so the caller must check the status itself.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        (a as Continuation<Any?>).resumeWith(Result.success(response))
    }

    override fun onMenuModeChange(menuBuilder: MenuBuilder) {

    }

    /**
     * Each call builds a new l_2 from the nested value and does not cache it.
     */
    override fun get(): Any {
        val context = ((a as androidx.work.impl.utils.g_2).b as com.google.android.play.core.appupdate.f).a
        return com.google.android.play.core.appupdate.l_2(context)
    }

    /**
     * Leaves `a` null. Every method that casts `a` to a non-null type then throws.
     */
    constructor() : this(null as Any?)
}
