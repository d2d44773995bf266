// Stand-in for WorkManager's DelayedWorkTracker (its TAG and scheduler are not public); r_2's default kind.
package work;

import androidx.work.Logger;
import androidx.work.impl.Scheduler;

public class WorkDispatcher {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Scheduler scheduler;

    public WorkDispatcher(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
