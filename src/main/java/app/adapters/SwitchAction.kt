package app.adapters

import android.app.job.JobScheduler
import android.os.Build
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.callbacks.CallbackAction
import app.camera.FrameDataPool
import app.camera.FrameSink
import app.camera.FrameSource
import app.descriptors.Descriptor
import app.descriptors.GeneratedDescriptor
import app.descriptors.ObjectKind
import app.engine.EngineHolder
import app.images.ImageLoadCallback
import app.images.ImageLoadHelper
import app.jobs.JobSchedulerProvider
import app.jobs.PendingJobs
import app.serialization.DescriptorHashing
import app.serialization.SingletonSerializer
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
import com.fenvaro.camera.makeup.sdk.MakeupSdkClient
import com.fenvaro.camera.makeup.sdk.SdkWorker
import com.fenvaro.camera.makeup.sticker.StickerGroupFragment
import com.fenvaro.camera.makeup.sticker.StickerHost
import com.fenvaro.camera.makeup.sticker.StickerListFragment
import java.util.UUID

/**
 * Общее действие без аргументов; выполняемая работа выбирается по [kind], [target] — её объект.
 */
class SwitchAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Each branch casts target to its own type, so a kind paired with the wrong target throws
        // ClassCastException.
        return when (kind) {
            0 -> ((target as Array<Any?>)).iterator()
            1 -> FrameDataPool(TaskAction(target as FrameSource, 8))
            2 -> FrameDataPool(CallbackAction(target as FrameSink, 11))
            3 -> Glide.with((target as ImageLoadHelper).owner)
            4 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            5 -> {
                androidx.work.impl.utils.d_2.a(target as androidx.work.impl.o_2)
                Unit
            }
            6 -> {
                // Отменяет все запланированные задания, сбрасывает состояние планирования и планирует работу заново.
                val workManager = target as androidx.work.impl.t_2
                val context = workManager.b
                // On API 34 and above, every job from the provider is cancelled before the pending
                // jobs are cancelled one by one by id.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerProvider.getJobScheduler(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = PendingJobs.getPendingJobs(context, jobScheduler)
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        PendingJobs.cancelJobById(jobScheduler, info.id)
                    }
                }
                val workDatabase = workManager.d
                val workSpecDao = workDatabase.w()
                val database: androidx.room.x_2 = workSpecDao.a
                database.b()
                val resetStatement: androidx.room.E_2 = workSpecDao.n
                val statement = resetStatement.a()
                // The outer finally releases the statement even if c() throws. j() runs whether or
                // not the update succeeds, and p() is reached only after a successful update.
                try {
                    database.c()
                    try {
                        statement.executeUpdateDelete()
                        database.p()
                    } finally {
                        database.j()
                    }
                } finally {
                    resetStatement.d(statement)
                }
                // This runs only after the reset above has finished.
                androidx.work.impl.j_2.b(workManager.c, workDatabase, workManager.f)
                Unit
            }
            // The target is returned unchanged.
            7 -> target
            8 -> (target as EditorToolFragment).N0()
            9 -> {
                (target as ImageLoadCallback).invoke()
                Unit
            }
            10 -> {
                // Only one level of wrapping is unwrapped here. Branches 24 and 26 do the same.
                val parent = (target as StickerPageFragment).N0()
                if (parent is StickerContainerFragment) parent.N0() else parent
            }
            11 -> (target as LookSubFragment).N0()
            12 -> (target as ShapeSubFragment).N0()
            13 -> (target as ColorSubFragment).N0()
            14 -> (target as StyleSubFragment).N0()
            15 -> (target as DetailSubFragment).N0()
            16 -> (target as FilterSubFragment).N0()
            17 -> (target as EffectSubFragment).N0()
            18 -> (target as AdjustSubFragment).N0()
            19 -> (target as OptionsDialogFragment).N0()
            // This returns null when the view has no owner in its view tree. Branch 21 behaves the
            // same way.
            20 -> (target as MakeupSlideControlView).findViewTreeViewModelStoreOwner()?.let {
                ViewModelProvider(it)[MakeupViewModel::class.java]
            }
            21 -> (target as CameraTopBarView).findViewTreeViewModelStoreOwner()?.let {
                ViewModelProvider(it)[CameraSharedViewModel::class.java]
            }
            22 -> EngineHolder((target as MakeupSdkClient).getEngine())
            23 -> Handler((target as SdkWorker).handlerThread.looper)
            24 -> {
                val parent = (target as StickerListFragment).N0()
                if (parent is StickerHost) parent.N0() else parent
            }
            25 -> {
                (target as ImageLoadCallback).invoke()
                Unit
            }
            26 -> {
                val parent = (target as StickerGroupFragment).N0()
                if (parent is StickerHost) parent.N0() else parent
            }
            // Every call produces a new random value.
            27 -> UUID.randomUUID().toString()
            28 -> {
                val descriptor = target as GeneratedDescriptor
                DescriptorHashing.hashCodeOf(descriptor, descriptor.typeParameters)
            }
            else -> com.google.android.gms.internal.measurement.y1_2.a(
                "kotlin.Unit",
                ObjectKind.INSTANCE,
                emptyArray<Descriptor>(),
                BuilderAction(target as SingletonSerializer, 11)
            )
        }
    }
}
