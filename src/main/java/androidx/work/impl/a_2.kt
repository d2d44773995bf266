/*
 * Implements many unrelated callback, factory and comparator interfaces in one class, where the
 * integer a selects the behaviour of zza_2, isSame and construct. Several callbacks have empty
 * bodies, and the remaining methods ignore a. The companion holds preset instances and an
 * activity-or-fragment dispatch helper.
 */
package androidx.work.impl

import android.app.Activity
import android.content.Context
import cache.FlagSupplier
import config.cache.FlagsHolder
import com.fenvaro.camera.makeup.cam.sticker.CamCategoryStickerFragment
import com.fenvaro.camera.makeup.cam.sticker.CamStickerFragment
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragment
import com.fenvaro.camera.makeup.sticker.StickerFragmentFactory
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.promotion.ads.helper.AdsHelperCallback
import com.google.android.gms.internal.consent_sdk.J
import com.google.android.gms.internal.measurement.g3
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.o3
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import app.compat.MediaProbe
import compat.ProbePolicy
import io.reactivex.functions.Consumer
import dialogs.DialogListener
import app.dispatch3.ProbeResult
import makeup.entity.CharacterEntity
import events.Event
import events.EventListener
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.exceptions.OnErrorNotImplementedException
import lifecycle.LifecycleCallback
import loader.LoadListener
import support.ItemComparator
import support.ListSupplier
import tasks.TaskListener
import java.io.Serializable
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger

/**
 * The field a is read only by the methods that branch on it. The companion instances use 27, 28
 * and 29.
 */
class a_2(@JvmField val a: Int) : AdsHelperCallback, StickerFragmentFactory, Consumer<Any?>, EventListener, J, ObjectConstructor<Any>, LifecycleCallback, ItemComparator, ILoggerFactory, ProbePolicy, ListSupplier, TaskListener, LoadListener, DialogListener, FlagSupplier, androidx.media3.effect.GlShaderProgram.InputListener, androidx.media3.effect.GlShaderProgram.OutputListener {

    /**
     * This callback and the other empty-bodied ones ignore their arguments for every value of a.
     */
    override fun onCompleted() {}

    override fun onStarted(event: Event) {}

    override fun onFinished(event: Event?) {}

    /**
     * Each call builds a new fragment, whatever the value of a.
     */
    override fun createCategoryFragment(category: StickerCategory): StickerFragment {
        return CamCategoryStickerFragment(category)
    }

    override fun createMyFragment(): androidx.fragment.app.Fragment {
        return CamStickerFragment()
    }

    /**
     * A value that is not a Throwable fails the cast. A Throwable is wrapped in
     * OnErrorNotImplementedException and passed to RxJavaPlugins.onError.
     */
    override fun accept(value: Any?) {
        val throwable = value as Throwable
        RxJavaPlugins.onError(OnErrorNotImplementedException(throwable))
    }

    override fun zza_2(): Any? {
        // 8 returns an M_2 built from a provider. 27 returns a Boolean and 28 a Long. Any other
        // value, including 29 used by the companion's d, returns a nullable String.
        return when (a) {
            8 -> {
                val provider: com.google.android.gms.internal.consent_sdk.t_2 = com.google.android.gms.internal.consent_sdk.u_2.b
                // The same provider goes first to v_2.c and then to the M_2 constructor, whose
                // result is returned.
                com.google.android.gms.internal.consent_sdk.v_2.c(provider)
                com.google.android.gms.internal.consent_sdk.M_2(provider)
            }

            27 -> {
                // The get() result is only cast and not kept, so a mismatched type throws before
                // the next line runs.
                m3_2.b.a.get() as o3
                o3.b.b() as Boolean
            }

            28 -> {
                // Referenced for its class initialization.
                FlagsHolder.flags
                g3.b.get() as i3_2
                i3_2.b.b() as Long
            }

            else -> {
                // Same access order as case 28. Only the final read differs: i3_2.e, cast to a
                // nullable String.
                FlagsHolder.flags
                g3.b.get() as i3_2
                i3_2.e.b() as String?
            }
        }
    }

    override fun onMessage(value: String) {}

    override fun onCleared() {}

    override fun isSame(first: Any?, second: Any?): Boolean {
        // With a equal to 6, items match by characterUuid alone even if other fields differ. Any
        // other value compares ImageItem objects with ==, that is, equals.
        return when (a) {
            6 -> {
                val value = first as CharacterEntity
                val newItem = second as CharacterEntity
                value.characterUuid == newItem.characterUuid
            }

            else -> {
                val oldItem = first as ImageItem
                val newItem = second as ImageItem
                oldItem == newItem
            }
        }
    }

    /**
     * Every call returns a new empty container: 9 gives a TreeSet, 10 a ConcurrentSkipListMap, and
     * anything else a LinkedTreeMap.
     */
    override fun construct(): Any = when (a) {
        9 -> TreeSet<Any>()
        10 -> ConcurrentSkipListMap<Any, Any>()
        else -> LinkedTreeMap<Any, Any>()
    }

    /**
     * Always a fresh empty list, independent of a.
     */
    override fun createList(): MutableList<Any> = mutableListOf()

    override fun onResult(level: Int, payload: Serializable?) {}

    override fun select(context: Context, name: String, probe: MediaProbe): ProbeResult {
        val result = ProbeResult(10)
        result.localVersion = probe.getLocalVersion(context, name)
        result.remoteVersion = probe.getRemoteVersion(context, name, true)
        // 0 when neither is available, otherwise the local one wins unless the remote one is higher.
        result.selection = when {
            result.localVersion == 0 && result.remoteVersion == 0 -> 0
            result.localVersion >= result.remoteVersion -> -1
            else -> 1
        }
        return result
    }

    override fun getLogger(name: String): Logger {
        // Every name gets the same no-op logger, so log calls through it are discarded.
        return NOPLogger.NOP_LOGGER
    }

    companion object
    {
        // Preset instances for zza_2. The value 29 falls into its default branch.
        @JvmField
        val b = a_2(27)
        @JvmField
        val c = a_2(28)
        @JvmField
        val d = a_2(29)

        @JvmStatic
        fun e(openActivity: Activity, openFragment: androidx.fragment.app.Fragment?, requestCode: Int) {
            // With no fragment, l_2.h receives the activity. Otherwise l_2.i receives the
            // fragment, and the activity is not passed at all.
            if (openFragment == null) {
                androidx.sqlite.db.framework.l_2.h(openActivity, requestCode, 1, 1)
            } else {
                androidx.sqlite.db.framework.l_2.i(
                    openFragment,
                    requestCode,
                    2,
                    1,
                    null,
                    true
                )
            }
        }
    }
}
