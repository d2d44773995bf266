// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

/** Maps a task's result to the next task. */
public interface Chain {
    DispatchResult resolve(Object result) throws Exception;
}
