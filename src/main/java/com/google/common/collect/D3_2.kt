/*
 * Routes callbacks from many unrelated interfaces through one object whose single field, target,
 * holds the receiver that each callback acts on. Every method that uses target casts it to the
 * type it needs and delegates to that object, such as a Gson type, a ProcessActivity, a
 * FeedbackViewModel, an XML Location, an EditorSettingActivity, a fragment or a CompletableFuture.
 * One instance therefore serves only the callbacks that match the object it was built with.
 * Nothing else is shared between methods, and no call order is needed beyond supplying target
 * first.
 */
package com.google.common.collect

import app.melrivan.MelriVanLoadFragment
import ads.AdOwner
import android.app.AlertDialog
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.media.cv.ai.set.AiSetCallback
import com.fenvaro.promotion.ads.helper.AdsHelperCallback
import com.google.gson.internal.ObjectConstructor
import holder.DataHolder
import label.Label
import listener.OnSizeSelectedListener
import item.SettingItem
import net.fenvaro.android.xmlparser.feedback.FeedbackUploadTask
import net.fenvaro.android.xmlparser.feedback.FeedbackViewModel
import org.apache.xerces.xni.XMLLocator
import process.ProcessActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.UUID
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService
import javax.xml.stream.Location

class D3_2 : ObjectConstructor<Any>, AiSetCallback, OnSizeSelectedListener,
    androidx.appcompat.widget.MenuItemHoverListener, androidx.arch.core.util.Function<Any?, Any?>, XMLLocator, Callback<Any?>,
    AdsHelperCallback, z8.t1 {
    /**
     * Shared receiver for every method that uses it; each casts it to its own expected type, so
     * calling a callback on an instance built for another target throws ClassCastException, and
     * only the XMLLocator getters tolerate null.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so the XMLLocator getters then report no location.
     */
    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    /** A removal request for [id] (DispatchAdapter.onRemoveRequest): nothing is queued under an id here. */
    fun c(id: Any?) {}

    // Leaves the target unset.
    constructor(ignored: Int)

    /**
     * Builds an empty EnumSet for Gson from the parameterized type in target: for EnumSet<Color>
     * the first type argument is Color, giving EnumSet.noneOf(Color). A raw type, or an argument
     * that is not a Class such as a wildcard or type variable, raises JsonIOException.
     */
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw com.google.gson.JsonIOException("Invalid EnumSet type: $type")
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw com.google.gson.JsonIOException("Invalid EnumSet type: $type")
        }
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    /**
     * Hides progress before showing the activity's stored result, then sets resultShown to record
     * that it was shown.
     */
    override fun onComplete() {
        val activity = target as ProcessActivity
        activity.hideProgress()
        activity.showResult(activity.result)
        activity.resultShown = true
    }

    /**
     * Expects a Pair of upload paths and a message. It clears any cancelled flag left on the
     * repository under the repository's lock before new work starts, submits one upload per path
     * to the upload executor through a completion service, then hands the service, paths, message
     * and a new LiveData to FeedbackUploadTask on the result executor. The LiveData is returned at
     * once, before any upload finishes; with an empty list nothing is submitted but the task still
     * runs.
     */
    override fun apply(input: Any?): Any? {
        val pair = input as androidx.core.util.Pair<*, *>
        val repository = (target as FeedbackViewModel).repository
        val paths = pair.first as List<*>
        val message = pair.second as String
        val liveData = androidx.lifecycle.MutableLiveData<Any?>()
        synchronized(repository) {
            if (repository.cancelled.get()) {
                repository.cancelled.set(false)
            }
        }
        val service = ExecutorCompletionService<Any?>(repository.executors.uploadExecutor as ExecutorService)
        for (path in paths) {
            service.submit(androidx.work.impl.F_2(2, repository, path as String))
        }
        (repository.executors.resultExecutor as ExecutorService).execute(
            FeedbackUploadTask(repository, paths, service, liveData, message)
        )
        return liveData
    }

    /**
     * Offset from the wrapped Location, or -1 when there is none; the line and column getters use
     * the same -1 rule.
     */
    override fun getCharacterOffset(): Int {
        val location = target as Location?
        return if (location != null) location.characterOffset else -1
    }

    /**
     * Cancels the running process before finishing the ProcessActivity.
     */
    override fun onClose(message: String?) {
        val activity = target as ProcessActivity
        activity.cancelProcess()
        activity.finish()
    }

    /**
     * Only an empty or null origin is accepted: the bundle is forwarded to L with the fixed "auto"
     * and "_err" arguments and the current wall-clock time, while any non-empty origin throws
     * IllegalStateException.
     */
    override fun d(origin: String?, name: String?, bundle: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val service = target as config.cache.E0_2
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        service.L("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    /**
     * Drops only the messages posted with this menu as their token, which cancels a pending open
     * that onItemHoverEnter scheduled for the same menu.
     */
    override fun onItemHoverExit(menu: androidx.appcompat.view.menu.MenuBuilder, item: android.view.MenuItem) {
        (target as l.d_2).f.removeCallbacksAndMessages(menu)
    }

    fun onDetached(owner: AdOwner) {
    }

    override fun getLiteralSystemId(): String? {
        val location = target as Location?
        return if (location != null) location.systemId else null
    }

    override fun getColumnNumber(): Int {
        val location = target as Location?
        return if (location != null) location.columnNumber else -1
    }

    override fun getEncoding(): String? {
        return null
    }

    override fun getLineNumber(): Int {
        val location = target as Location?
        return if (location != null) location.lineNumber else -1
    }

    override fun getPublicId(): String? {
        val location = target as Location?
        return if (location != null) location.publicId else null
    }

    override fun getXMLVersion(): String? {
        return null
    }

    /**
     * Stores the size of the chosen entry on the EditorSettingActivity and marks it changed, then
     * saves it under save_single_image_size in single-editor mode or under save_image_size
     * otherwise. If there are no preferences or no editor, only the in-memory value changes.
     * position must be a valid index into sizeItems.
     */
    override fun onSizeSelected(position: Int) {
        val activity = target as EditorSettingActivity
        activity.isChanged = true
        val size = (activity.sizeItems[position] as SettingItem).size
        activity.size = size
        if (activity.isSingleEditor) {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_single_image_size", size)
                    editor.apply()
                }
            }
        } else {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_image_size", size)
                    editor.apply()
                }
            }
        }
    }

    override fun getBaseSystemId(): String? {
        return null
    }

    fun getDefaultLabel(): Label? {
        return null
    }

    /**
     * A transport failure completes the future exceptionally with the original throwable.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as java.util.concurrent.CompletableFuture<Any?>).completeExceptionally(t)
    }

    /**
     * The expanded and literal system ids are the same value here.
     */
    override fun getExpandedSystemId(): String? {
        return getLiteralSystemId()
    }

    /**
     * Clears every pending callback on handler f, then searches list h by identity for the entry
     * whose b is the hovered menu; if none matches, nothing is scheduled. Otherwise the entry
     * after the match, or null when the match is last, is passed to the runnable. For example,
     * hovering the 2nd of 3 menus passes the 3rd. The runnable is posted with the menu as its
     * token, so onItemHoverExit can cancel it.
     */
    override fun onItemHoverEnter(menu: androidx.appcompat.view.menu.MenuBuilder, item: android.view.MenuItem) {
        val popup = target as l.d_2
        val handler = popup.f
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.h
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as l.c_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < showingMenus.size) showingMenus[index] as l.c_2 else null
        // Opens the following submenu once the hover has lasted 200 ms.
        val runnable = D7.b_2(this, next, item, menu, 10, false)
        val time = SystemClock.uptimeMillis() + 200L
        popup.f.postAtTime(runnable, menu, time)
    }

    fun getHolder(): DataHolder {
        return target as DataHolder
    }

    fun getDefaultUuid(): UUID {
        return androidx.media3.common.C.UUID_NIL
    }

    fun getVersion(): Int {
        return 1
    }

    /**
     * Builds the dialog at most once and caches it on the MelriVanLoadFragment, so later calls
     * only show the cached dialog. Without a context nothing is built and show is skipped.
     * setCancelable(false) keeps back presses and outside touches from dismissing it, and the
     * fragment receives clicks on both views.
     */
    fun showDialog() {
        val fragment = target as MelriVanLoadFragment
        if (fragment.dialog == null) {
            val context = fragment.context
            if (context != null) {
                val view = fragment.layoutInflater.inflate(2131558507, null)
                view.findViewById<View>(2131361975).setOnClickListener(fragment)
                view.findViewById<View>(2131361978).setOnClickListener(fragment)
                val alertDialog = AlertDialog.Builder(context).setView(view).setCancelable(false).create()
                fragment.dialog = alertDialog
                val window = alertDialog.window
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        }
        val dialog = fragment.dialog
        dialog?.show()
    }

    /**
     * Completes the future with the body, which may be null, when the raw response has a 2xx code,
     * and otherwise with an HttpException that carries the response.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful = response.raw().isSuccessful
        val future = target as java.util.concurrent.CompletableFuture<Any?>
        if (successful) {
            future.complete(response.body())
        } else {
            future.completeExceptionally(HttpException(response))
        }
    }

    fun onAttached(owner: AdOwner) {
    }

    fun isEnabled(key: String?): Boolean {
        return false
    }

    /**
     * Reads the version code of com.android.vending from the manager returned by n8.b_2.a, passing
     * flag 128, and compares it with a fixed minimum. A missing manager or any exception is logged
     * and gives false.
     */
    fun isPlayStoreVersionSupported(): Boolean {
        val service = target as z8.f0_2
        val versionCode = try {
            val packageManager = n8.b_2.a(service.a)
            if (packageManager == null) {
                val logger = service.f
                z8.f0_2.l(logger)
                logger.o.f("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            packageManager.c(128, "com.android.vending").versionCode
        } catch (e: Exception) {
            val logger = service.f
            z8.f0_2.l(logger)
            logger.o.g(e, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
        return versionCode >= 80837300
    }
}
