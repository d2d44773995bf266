package androidx.work.impl

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.background.systemjob.SystemJobService
import functions.SixArgFunction
import greedy.GreedyScheduler
import kotlin.jvm.internal.FunctionReferenceImpl
import scheduling.SystemAlarmScheduler
import taskexecutor.TaskExecutor
import trackers.TrackerSet

/**
 * The arity of 6 and the descriptor string must match v_2.createSchedulers exactly.
 */
object u_2 :
    FunctionReferenceImpl(
        6,
        v_2::class.java,
        "createSchedulers",
        "createSchedulers(Landroid/content/Context;Landroidx/work/Configuration;Landroidx/work/impl/utils/taskexecutor/TaskExecutor;Landroidx/work/impl/WorkDatabase;Landroidx/work/impl/constraints/trackers/Trackers;Landroidx/work/impl/Processor;)Ljava/util/List;",
        1
    ),
    SixArgFunction {
    /**
     * Arguments arrive untyped and are cast in descriptor order; a wrong order or type throws
     * ClassCastException.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?): Any? {
        return invoke(
            o as Context,
            o1 as Configuration,
            o2 as TaskExecutor,
            o3 as WorkDatabase,
            o4 as TrackerSet,
            o5 as Processor
        )
    }

    fun invoke(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        workDatabase: WorkDatabase,
        trackers: TrackerSet,
        processor: Processor
    ): List<Scheduler> {
        var TAG: String = androidx.work.impl.j_2.a
        var systemAlarmScheduler = SystemAlarmScheduler(
            context,
            workDatabase,
            configuration
        )
        androidx.work.impl.utils.k_2.a(context, SystemJobService::class.java, true)
        // The service component call comes first so this log only follows a completed enable call.
        androidx.work.A_2.d().a(j_2.a, "Created SystemJobScheduler and enabled SystemJobService")
        // The alarm scheduler is listed before the greedy one; both share the same taskExecutor.
        return listOf<Scheduler>(
            systemAlarmScheduler,
            GreedyScheduler(
                context,
                configuration,
                trackers,
                processor,
                androidx.work.impl.model.l_2(processor, taskExecutor),
                taskExecutor
            )
        )
    }
}
