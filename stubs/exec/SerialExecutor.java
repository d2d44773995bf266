// Stand-in for Guava's package-private SequentialExecutor; its worker is r_2 kind 22.
package exec;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

public class SerialExecutor {
    public static final Logger log = Logger.getLogger(SerialExecutor.class.getName());

    public final Deque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    public long workerRunCount;
}
