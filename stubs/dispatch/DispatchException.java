// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

/** Wraps a failure thrown from a continuation. */
public class DispatchException extends RuntimeException {
    public DispatchException(Throwable cause) {
        super(cause);
    }
}
