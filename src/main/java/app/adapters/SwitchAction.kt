/*
 * Packs many small operations that take no arguments into one function object. invoke picks the
 * operation by kind and casts target to the type that operation needs, so a target of the wrong
 * type throws ClassCastException when invoked, not when constructed. Depending on kind, the result
 * is an object built from target, a parent fragment, a view model, Unit for kinds that only have
 * side effects, or null from kind 4. Kind 7 returns target unchanged, and kind 27 ignores it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapters

import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.callbacks.CallbackAction
import app.camera.FrameDataPool
import app.camera.FrameSink
import app.camera.FrameSource
import app.collections.SubOptionHolder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl
import app.makeup2.MakeupManager
import app.images.ImageLoadCallback
import app.images.ImageLoadHelper
import app.tasks.TaskAction
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.cam.base.CameraSharedViewModel
import com.fenvaro.camera.makeup.cam.editor.EditorToolFragment
import com.fenvaro.camera.makeup.cam.sticker.StickerContainerFragment
import com.fenvaro.camera.makeup.cam.sticker.StickerPageFragment
import com.fenvaro.camera.makeup.cam.subfragments.AdjustSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.ColorSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.DetailSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.EffectSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.FilterSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.LookSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.ShapeSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.StyleSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.OptionsDialogFragment
import com.fenvaro.camera.makeup.cam.subfragments.widget.MakeupSlideControlView
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.sdk.MakeupController
import com.fenvaro.camera.makeup.sdk.MusicFilterController
import com.fenvaro.camera.makeup.sticker.StickerGroupFragment
import com.fenvaro.camera.makeup.sticker.StickerHost
import com.fenvaro.camera.makeup.sticker.StickerListFragment
import java.util.UUID

/**
 * Общее действие без аргументов; выполняемая работа выбирается по [kind], [target] — её объект.
 */
@OptIn(InternalSerializationApi::class)
class SwitchAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // SwitchIterable kind 1 reads the array from the target of a SwitchAction.
            0 -> ((target as Array<Any?>)).iterator()
            1 -> FrameDataPool(TaskAction(target as FrameSource, 8))
            2 -> FrameDataPool(CallbackAction(target as FrameSink, 11))
            3 -> Glide.with((target as ImageLoadHelper).owner)
            4 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            5 -> {
                androidx.work.impl.utils.EnqueueRunnable.enqueue(target as androidx.work.impl.WorkContinuationImpl)
                Unit
            }
            6 -> {
                // Отменяет все запланированные задания, сбрасывает состояние планирования и планирует работу заново.
                (target as androidx.work.impl.WorkManagerImpl).rescheduleEligibleWork()
                Unit
            }
            7 -> target
            // requireParentFragment throws IllegalStateException when there is no parent fragment;
            // kinds 11 to 19 behave the same way.
            8 -> (target as EditorToolFragment).requireParentFragment()
            9 -> {
                (target as ImageLoadCallback).invoke()
                Unit
            }
            10 -> {
                val parent = (target as StickerPageFragment).requireParentFragment()
                // Skips one level when the direct parent is a StickerContainerFragment: for a page
                // inside a container inside X, the result is X.
                if (parent is StickerContainerFragment) parent.requireParentFragment() else parent
            }
            11 -> (target as LookSubFragment).requireParentFragment()
            12 -> (target as ShapeSubFragment).requireParentFragment()
            13 -> (target as ColorSubFragment).requireParentFragment()
            14 -> (target as StyleSubFragment).requireParentFragment()
            15 -> (target as DetailSubFragment).requireParentFragment()
            16 -> (target as FilterSubFragment).requireParentFragment()
            17 -> (target as EffectSubFragment).requireParentFragment()
            18 -> (target as AdjustSubFragment).requireParentFragment()
            19 -> (target as OptionsDialogFragment).requireParentFragment()
            // With no owner in the view tree the result is null. Otherwise ViewModelProvider
            // returns the owner's existing MakeupViewModel or creates one, so views under the same
            // owner share it.
            20 -> (target as MakeupSlideControlView).findViewTreeViewModelStoreOwner()?.let {
                ViewModelProvider(it)[MakeupViewModel::class.java]
            }
            21 -> (target as CameraTopBarView).findViewTreeViewModelStoreOwner()?.let {
                ViewModelProvider(it)[CameraSharedViewModel::class.java]
            }
            22 -> MakeupManager((target as MakeupController).getFuHandle())
            // Messages posted through this Handler run on the thread of musicThread's looper.
            23 -> Handler((target as MusicFilterController).musicThread.looper)
            24 -> {
                val parent = (target as StickerListFragment).requireParentFragment()
                // Same as kind 10, except the level is skipped when the parent is a StickerHost;
                // kind 26 does this for StickerGroupFragment.
                if (parent is StickerHost) parent.requireParentFragment() else parent
            }
            25 -> {
                (target as ImageLoadCallback).invoke()
                Unit
            }
            26 -> {
                val parent = (target as StickerGroupFragment).requireParentFragment()
                if (parent is StickerHost) parent.requireParentFragment() else parent
            }
            // Target is not read; every call returns a new random UUID string.
            27 -> UUID.randomUUID().toString()
            28 -> {
                val descriptor = target as PluginGeneratedSerialDescriptor
                // The hash is taken over the descriptor together with its type parameter
                // descriptors.
                descriptor.hashCodeImpl(descriptor.typeParameterDescriptors)
            }
            else -> buildSerialDescriptor(
                "kotlin.Unit",
                StructureKind.OBJECT,
                *emptyArray<SerialDescriptor>(),
                builder = { FunctionDispatcher(target as SubOptionHolder, 11).invoke(this) }
            )
        }
    }
}
