// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

/** Runs {@link #continuation} on a finished task and completes {@link #result} with its value. */
public class ContinuationTask {
    public final Continuation continuation;
    public final DispatchResult result;

    public ContinuationTask(Continuation continuation, DispatchResult result) {
        this.continuation = continuation;
        this.result = result;
    }

    public void onFailure(Exception e) {
        result.setException(e);
    }
}
