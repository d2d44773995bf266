/*
 * Acts as a Kotlin function-reference object for createSchedulers, so it can be passed wherever a
 * six-argument function is expected. The untyped invoke casts its arguments and forwards them to
 * the typed invoke. The typed invoke builds a SystemJobScheduler, enables SystemJobService, and
 * returns it together with a GreedyScheduler.
 */
package androidx.work.impl

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import kotlin.jvm.internal.FunctionReferenceImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * The arity of 6 and the descriptor string must match WorkManagerImplExtKt.createSchedulers exactly.
 */
object u_2 :
    FunctionReferenceImpl(
        6,
        Class.forName("androidx.work.impl.WorkManagerImplExtKt"),
        "createSchedulers",
        "createSchedulers(Landroid/content/Context;Landroidx/work/Configuration;Landroidx/work/impl/utils/taskexecutor/TaskExecutor;Landroidx/work/impl/WorkDatabase;Landroidx/work/impl/constraints/trackers/Trackers;Landroidx/work/impl/Processor;)Ljava/util/List;",
        1
    ),
    Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments are cast in this fixed order, so a null or wrongly typed value in any position
     * throws before any scheduler is built.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?): Any? {
        return invoke(
            o as Context,
            o1 as Configuration,
            o2 as TaskExecutor,
            o3 as WorkDatabase,
            o4 as Trackers,
            o5 as Processor
        )
    }

    fun invoke(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        workDatabase: WorkDatabase,
        trackers: Trackers,
        processor: Processor
    ): List<Scheduler> {
        var TAG: String = androidx.work.Logger.tagWithPrefix("Schedulers")
        var systemAlarmScheduler = SystemJobScheduler(
            context,
            workDatabase,
            configuration
        )
        // The service component is enabled before the list is returned, so jobs scheduled through
        // the first scheduler have an enabled service to run in.
        androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
        androidx.work.Logger.get().debug(TAG, "Created SystemJobScheduler and enabled SystemJobService")
        // The list order is fixed: the job scheduler first, then the greedy scheduler. The greedy
        // scheduler's WorkLauncherImpl shares the same processor and taskExecutor.
        return listOf<Scheduler>(
            systemAlarmScheduler,
            GreedyScheduler(
                context,
                configuration,
                trackers,
                processor,
                WorkLauncherImpl(processor, taskExecutor),
                taskExecutor
            )
        )
    }
}
