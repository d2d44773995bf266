// Stand-in for OkHttp's internal TaskRunner logger holder; only the unreached parts of util.ranges.CommonUtils (an R8-merged class nothing extends; these statics have no callers) use it.
package concurrent;

import java.util.logging.Logger;

public final class TaskRunner {
    public static final Companion Companion = new Companion();
    public static final Logger logger = Logger.getLogger(TaskRunner.class.getName());

    public static final class Companion {
    }
}
