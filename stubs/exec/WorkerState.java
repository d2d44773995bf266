// Stand-in for Guava's package-private SequentialExecutor worker states.
package exec;

public enum WorkerState {
    IDLE, QUEUING, QUEUED, RUNNING
}
