// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

/** Turns a finished task into a value. */
public interface Continuation {
    Object apply(DispatchTask task) throws Exception;
}
